/*
 * Downloads an APK from a given URL into one fixed file on external storage, showing progress in a
 * dialog, and then opens the package installer for it. showDownloadDialog stores the URL, builds
 * the dialog and starts a DownloadAsyncTask. The task's onPreExecute shows the dialog and
 * doInBackground writes the file. Each publishProgress call reaches onProgressUpdate, which moves
 * the bar on the main thread. onPostExecute closes the dialog and either installs or shows a
 * toast, based on whether the result is null.
 */
package com.ralnolix.cn.ui.uicomponent.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ralnolix.cn.log.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppManager {
	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/ralnolix/"; 
	/**
	 * One fixed file, so every download overwrites the last one, and installApp reads from this
	 * same path.
	 */
	private static final String FILE_NAME = FILE_PATH + "ralnolix.apk"; 		
	private Context context;
	private static final int INSTALL_TOKEN = 1; 		//安装apk 
	private String update_describe; 					//提示更新的内容
	private int update_versionCode; 					//版本号
	private String apk_path = ""; 						//apk包的下载地址
	private ProgressDialog progressDialog;				//下载进度条
	private static final String TAG = "Update_log";				//LOG日志标记

	public UpdateAppManager(Context context) { 
		this.context = context; 
	} 

	/** 
	 * 提示用户更新 
	 */ 
	private void showNoticeDialog() { 
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setTitle("检测到新版本！"); 
		builder.setMessage(update_describe); 
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() 
		{ 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
			} 
		}); 
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() 
		{ 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
			} 
		}); 
		Dialog noticeDialog = builder.create(); 
		noticeDialog.show(); 
	} 
	/**
	 * Kept in a field so the cancel button can reach the running task.
	 */
	DownloadAsyncTask downloadAsyncTask;
	/** 
	 * 显示下载对话框
	 * 
	 * @param  apk_path  apk包的下载地址 
	 */ 
	public void showDownloadDialog(String apk_path) {
		// Stored before the task starts, because doInBackground reads this field.
		this.apk_path = apk_path;
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("更新提示");
		progressDialog.setMessage("客户端正在更新中，请稍后...");
		// Not cancelable, so the back key does nothing and only the cancel button closes the
		// dialog.
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setIndeterminate(false);
		// 设置ProgressDialog 一个按钮
		// 设置取消按钮的监听事件
		
		progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				if(downloadAsyncTask!=null && downloadAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
					// cancel(true) interrupts the worker thread, and AsyncTask then skips
					// onPostExecute, so the dialog is closed here instead.
					downloadAsyncTask.cancel(true);
				}
				progressDialog.dismiss();
			}
		}); 
		// A new task is made on each call, because an AsyncTask instance can run only once.
		downloadAsyncTask = new DownloadAsyncTask();
		downloadAsyncTask.execute();		//调用执行
	}
	private class DownloadAsyncTask extends AsyncTask<Void, Integer, Integer>{
		@Override
		protected void onPreExecute() {
			Log.e(TAG, "执行至--onPreExecute");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Log.e(TAG, "执行至--doInBackground");
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(apk_path);
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				long length = conn.getContentLength(); //获得文件长度
				int len = -1;
				File file_path = new File(FILE_PATH);
				if (!file_path.exists()) {
					// mkdir creates only the last folder in the path.
					file_path.mkdir();
				}
				File file = new File(FILE_NAME);
				fos = new FileOutputStream(file);
				long readLength = 0;
				int bufferSize = 1024 * 1024;
				byte[] buffer = new byte[bufferSize];
				Log.e(TAG, "执行至--readLength = 0");
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					readLength = readLength + len;
					//计算出下载的百分比
					int curProgress = length > 0 ? (int) (((float) readLength / length) * 100) : 0;//计算出完成百分比
					Log.e(TAG, "当前下载进度："+curProgress);
					publishProgress(curProgress);
					// Stops as soon as the declared length has arrived, without waiting for the
					// stream to end.
					if (length > 0 && readLength >= length) {
						Log.e(TAG, "执行至--readLength >= fileLength");
						break;
					}
				}
				fos.flush();
				// A non-null result means success; any exception falls through to the null return
				// below.
				return 1;
			} catch (Exception e) {
				e.printStackTrace();					
			} finally {
				// Runs on success and on failure alike, closing the file and the stream and then
				// dropping the connection.
				if (fos != null) {
					try {
						fos.close();					
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			Log.e(TAG, "异步更新进度接收到的值："+String.valueOf(values[0]) );
			progressDialog.setProgress(values[0]);	//更新进度
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressDialog.dismiss();	//隐藏提示对话框
			if (result != null) {
				installApp();				//安装应用
			} else {
				ToastManager.ShowToast(context, "下载失败");
			}
		}
	}
	/** 
	 * 安装应用
	 */ 
	private void installApp() { 
		File appFile = new File(FILE_NAME); 
		// Returns silently if the file is missing, so nothing is launched.
		if (!appFile.exists()) { 
			return; 
		} 
		// 跳转到新版本，提示用户安装 
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		// 执行动作 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW); 
		// 执行的数据类型 
		intent.setDataAndType(Uri.parse("file://" + appFile.toString()), 
				"application/vnd.android.package-archive"); 
		context.startActivity(intent); 
	} 
}
