/*
 * Holds the mutable state of one download, which the worker thread fills in and the main-thread
 * handler reads.
 */
package com.ralnolix.cn.ui.uicomponent.version;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.File;

public class DownloadTask {
	public int notificationId = 0;
	public int percent = 0;
	public Notification notification;
	public NotificationCompat.Builder builder;
	public RemoteViews views;
	public File apkFile = null;
	public String url = "";
	
	public DownloadTask(int _notificationId) {
		// Ids are offset by 100, so counter 1 gives 101.
		notificationId = 100 + _notificationId;
	}
}
