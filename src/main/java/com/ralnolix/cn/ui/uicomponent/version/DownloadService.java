/*
 * Downloads a file named in each start intent on its own background thread, shows its progress in
 * a notification, and opens the package installer when it finishes. onStartCommand builds a
 * DownloadTask and posts its first notification, then startThread runs download off the main
 * thread. The worker never touches the UI: it posts messages to updateHandler, with what codes 1
 * for progress, 0 for done, -1 for failure and -2 for missing storage. The handler runs on the
 * main thread and updates or cancels the notification. The DownloadTask object carries the shared
 * state between the two threads.
 */
package com.ralnolix.cn.ui.uicomponent.version;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ralnolix.cn.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class DownloadService extends Service {

	private NotificationManager nm;
	// Static counter, raised on every start, so each download gets its own notification id and
	// file name.
	private static int NotifyId = 1;
	// Keyed by download URL; the handler removes a task's entry whenever that task ends.
	private HashMap<String, DownloadTask> taskHash = new HashMap<String, DownloadTask>();

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set here because onCreate runs before any onStartCommand, and both onStartCommand and
		// the handler use it.
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can pass a null intent when it restarts the service; no download starts then.
		if(intent==null){
			return super.onStartCommand(intent, flags, startId);
		}
		String url = intent.getStringExtra("url");
		String name = intent.getStringExtra("name");
		// For example, the first start builds task id 101 and leaves the counter at 2.
		final DownloadTask task = new DownloadTask(NotifyId++);
		task.url = url;
		task.builder = builderNotify(name);

		// The first notification is posted before the thread starts, so later progress posts under
		// the same id replace it.
		nm.notify(task.notificationId, task.builder.build());
		startThread(task);//启动线程
		return super.onStartCommand(intent, flags, startId);
	}

	// 状态栏提示框
	private NotificationCompat.Builder builderNotify(String title) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText("正在下载: 0%");
		mBuilder.setTicker(title + "正在下载");
		mBuilder.setAutoCancel(true);
		mBuilder.setProgress(100, 1, false);
		return mBuilder;
	}
	
	// Each task gets its own thread, so several downloads can run at once.
	private void startThread(final DownloadTask task) {
		new Thread(new Runnable() {
            @Override
            public void run() {
            	download(task);
            }
        }).start();
	}
	
	/**
	 * 下载
	 */
	private void download(DownloadTask task) {
		String urlStr = task.url;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Both timeouts are 600000 ms, which is ten minutes.
			conn.setConnectTimeout(10 * 60 * 1000);
			conn.setReadTimeout(10 * 60 * 1000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", "0");
			
			// Returns without posting any message, so the handler never runs for this task.
			if (conn.getResponseCode() != 200){
				return;
			}
			long contentLength = conn.getContentLength();
			inputStream = conn.getInputStream();
			if(inputStream != null){
				FileManager fileHandler = FileManager.getInstance();
				// The -2 message makes the handler show a toast and cancel the notification.
				if(!fileHandler.checkSDCardState()){
					Message message = new Message();
					message.what = -2;
					message.obj = task;
					updateHandler.sendMessage(message);
					return;
				}
				// For task 101 this gives "/ralnolix/download/_101.apk", which is passed to
				// FileManager.
				String fileName = RecordsPath.app_download + "_" + task.notificationId + ".apk";
				if(!fileHandler.checkParentAndCreate(fileName)){
					// The thrown exception reaches the catch block, which posts -1.
					throw new Exception();
				}
				task.apkFile = fileHandler.createNewFile(fileName);
				if(task.apkFile == null){
					return;
				}
				fileOutputStream = new FileOutputStream(task.apkFile);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				long readLength = 0;
				byte data[] = new byte[1024];
				int len = 0;
				while((len = bufferedInputStream.read(data)) != -1){
					bufferedOutputStream.write(data, 0, len);
					readLength += len;
					// For example, 51200 of 1024000 bytes gives 5; a message goes out only when
					// the whole percent rises, so at most about a hundred progress messages are
					// sent.
					int pst = (int) (((double)readLength / (double)contentLength) * 100);
					if(pst > task.percent){
						task.percent = pst;
						Message message = new Message();
						message.what = 1;
						message.obj = task;
						updateHandler.sendMessage(message);
					}
				}
				
				// The streams are flushed and closed before the done message, so the installer
				// opens a fully written file.
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
				fileOutputStream.flush();
				fileOutputStream.close();
				bufferedInputStream.close();
				Message message = new Message();
				message.what = 0;
				message.obj = task;
				updateHandler.sendMessage(message);
			}else {
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception posts -1, and the handler then cancels the notification.
			Message message = new Message();
			message.what = -1;
			message.obj = task;
			updateHandler.sendMessage(message);
		}finally{
			// Closes the underlying streams again on every exit path, and ignores any close
			// errors.
			try {
				if(fileOutputStream != null){
					fileOutputStream.close();
				}
				if(inputStream != null){
					inputStream.close();
				}
			} catch (Exception e2) {
			}
		}
	}
	
	private void instanll(File filePath, Context context) {  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        // NEW_TASK is needed because the activity is started from a service context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setAction(Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(filePath),  
                "application/vnd.android.package-archive");  
        context.startActivity(intent);  
    }

	
	// The handler is created on the main thread, so handleMessage runs there and can safely touch
	// notifications and toasts.
	private Handler updateHandler = new Handler(){
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {
			DownloadTask task = (DownloadTask) msg.obj;
			switch (msg.what) {
			case -1:
				{
					task.builder.setContentText("下载异常");
					taskHash.remove(task.url);
					nm.cancel(task.notificationId);
				}
				break;
			case -2:
				{
					Toast.makeText(DownloadService.this, "没有检测到SDCard", Toast.LENGTH_SHORT).show();
					taskHash.remove(task.url);
					nm.cancel(task.notificationId);
				}
				break;
			case 0:
				{
					// On success the installer opens first, and then the progress notification is
					// removed.
					instanll(task.apkFile, DownloadService.this);
					taskHash.remove(task.url);
					nm.cancel(task.notificationId);
				}
				break;
			case 1:
				{
					task.builder.setProgress(100, task.percent, false);
					task.builder.setContentText("正在下载: " + task.percent + "%");
					// Posting under the same id replaces the existing notification instead of
					// adding a new one.
					nm.notify(task.notificationId, task.builder.build());
				}
				break;
			default:
				break;
			}
		};
    };
}
