/*
 * A Fragment that sets up an LJWebView with wide viewport, zoom, JavaScript, the "contact" bridge
 * and no caching. It then loads a list page whose URL carries the session token from StaticValues.
 * Its WebViewClient keeps every link the page follows inside the same view.
 */
package com.ralnolix.cn.ui.uicomponent.webview;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.util.MyLog;

@SuppressLint("NewApi")
public class WebViewFragment extends Fragment{
	Context mContext;
    
	View rootView;
	TextView titleTxt;

	private String source;
	private ImageView back;

	private LJWebView mLJWebView = null;
	
	private String qrmsg = "http://www.2345.com/?k89067047";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host activity is captured before InitView runs.
		mContext = getActivity();

		InitView();
		
		return rootView;
	}
	
	
	/**
	 * Every setting and the bridge are applied before loadUrl, so the first page already sees
	 * JavaScript, the bridge and the cache mode.
	 */
	public void InitView()
	{				

		mLJWebView.setBarHeight(8);
		mLJWebView.setClickable(true);
		mLJWebView.setUseWideViewPort(true);
		mLJWebView.setSupportZoom(true);
		mLJWebView.setBuiltInZoomControls(true);
		mLJWebView.setJavaScriptEnabled(true);
		mLJWebView.addJavascriptInterface("contact");
		// LOAD_NO_CACHE makes every load go to the network instead of a stored copy.
		mLJWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mLJWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyLog.d("Debug", "URL ="+url);
				
				view.loadUrl(url);
				return true;
	        }
		});

		// The token is appended as a query parameter exactly as stored in StaticValues.
		mLJWebView.loadUrl("https://api.service.example/carservice/app/admin/comment/list?token=" + StaticValues.token);
	}
	
}
