/*
 * Debug and verbose logging that is written only while ConnectionConstant.DEBUG is true.
 */
package com.ralnolix.cn.util;

import android.util.Log;

import com.ralnolix.cn.http.ConnectionConstant;

public class MyLog {
	public static void d(String TAG, String data) {
		if (ConnectionConstant.DEBUG){
			Log.d(TAG, data);
		}
	}
	
	public static void v(String TAG, String data) {
		if (ConnectionConstant.DEBUG){
			Log.v(TAG, data);
		}
	}	
}
