/*
 * A RelativeLayout that wraps a WebView built in code and fills the layout with it, and lays a
 * progress indicator over the page. The indicator is inflated on the first progress report below
 * 100 and hidden when progress reaches 100. The chrome client also copies each page title into an
 * optional TextView given through setTitleTxt, and a key listener turns the back key into history
 * navigation while history exists. Most public setters pass straight through to the inner WebView
 * or its settings. setBarHeight and setProgressStyle only shape the indicator when it is created,
 * so they belong before the first load. addJavascriptInterface exposes a Contact object whose
 * telphone method opens the dialer.
 */
package com.ralnolix.cn.ui.uicomponent.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.http.ConnectionConstant;


public  class LJWebView extends RelativeLayout {

	/**
	 * Values for setProgressStyle; Horizontal is the default, and any value other than Horizontal
	 * takes the circle branches below.
	 */
	public static int Circle = 1;
	public static int Horizontal = 2;
	
	public LJWebView(Context context) {
		super(context);
		this.context = context;
		init();		
	}
	
	public LJWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public LJWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	final WebViewActivity wa = new WebViewActivity();
	
	private WebView mWebView = null;
	private ProgressBar progressBar = null;
	private RelativeLayout progressBar_circle = null;
	private Context context;
	/**
	 * Height in pixels passed to addView when the horizontal bar is added; it is read only at that
	 * moment, so later changes do not resize an existing bar.
	 */
	private int barHeight = 8;
	/**
	 * Set once an indicator has been added, so later progress callbacks reuse it instead of
	 * inflating another copy.
	 */
	private boolean isAdd = false;
	private int progressStyle = Horizontal;
	private TextView titleTxt;
	
	private void init() {

	
		// DOM storage is enabled before any load. The view is added with -1, -1 (match parent in
		// both directions) ahead of the indicator, so the indicator is drawn on top of the page.
		mWebView = new WebView(context);
		mWebView.getSettings().setDomStorageEnabled(true);
		addView(mWebView,-1,-1);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress); 
				// Progress 100 hides whichever indicator the current style uses. Only the
				// horizontal branch checks for null.
				if (newProgress == 100) {
					if (progressStyle == Horizontal) {
						if (progressBar != null) {
							progressBar.setVisibility(GONE);
						}
					} else {
						progressBar_circle.setVisibility(GONE);
					}										
				} else {  
					// On the first report below 100, the layout for the chosen style is inflated.
					// The bar gets a max of 100 so newProgress maps directly onto it, and its
					// height is barHeight; the circle layout covers the whole view.
					if (isAdd == false) {
						if (progressStyle == Horizontal) {
							
				            progressBar=(ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);
				            progressBar.setMax(100); 
				            progressBar.setProgress(0); 
				            addView(progressBar, -1, barHeight);
						} else {
							progressBar_circle = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.progress_circle, null);
							addView(progressBar_circle, -1, -1);
						}
						isAdd = true;
					}
					// Each report below 100 shows the indicator again, since a finished page hid
					// it. For example, after one page reached 100, a new load reporting 10 makes
					// the bar visible and fills it to 10 of 100.
					if (progressStyle == Horizontal) {
						progressBar.setVisibility(VISIBLE);
						progressBar.setProgress(newProgress);
					} else {
						progressBar_circle.setVisibility(VISIBLE);
					}					
				}  
			}  
			         
			@Override  
			public void onReceivedTitle(WebView view, String title){
				// The title is forwarded only when a TextView has been supplied.
				if (getTitleTxt() != null) {
					getTitleTxt().setText(title);
				}
				super.onReceivedTitle(view, title);
			}
		});
		
		mWebView.setOnKeyListener(new OnKeyListener() {  
            @Override     
			public boolean onKey(View v, int keyCode, KeyEvent event) {  
				// Only a back key press that goes down while the page has history is consumed. Any
				// other event returns false, so it reaches the next handler, such as the activity.
				boolean bHandled  = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN &&keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {    
				mWebView.goBack();   
				bHandled = true;  
				}  
			return bHandled;  
			}  
		});
	}
	
	public void setBarHeight(int barHeight){

		this.barHeight = barHeight;
	
	}
	
	public void setProgressStyle(int progressStyle) {
		this.progressStyle = progressStyle;
	}
	
	/**
	 * Overridden so clickability is applied to the inner WebView rather than to this layout.
	 */
	@Override
	public void setClickable(boolean clickable){

		  mWebView.setClickable(clickable);
	
	}
	
	public void setUseWideViewPort(boolean useWideViewPort){
		
		mWebView.getSettings().setUseWideViewPort(useWideViewPort);
	
	}

	public void setSupportZoom(boolean supportZoom){
		
		mWebView.getSettings().setSupportZoom(supportZoom);
		
	}

	public void setBuiltInZoomControls(boolean builtInZoomControls){
		
		mWebView.getSettings().setBuiltInZoomControls(builtInZoomControls);
		
	}

	public void setJavaScriptEnabled(boolean JavaScriptEnabled) {
		mWebView.getSettings().setJavaScriptEnabled(JavaScriptEnabled);	
	}
	
	/**
	 * The argument is the name under which the page sees the bridge object; a new Contact is
	 * registered on each call. The page can only call it while JavaScript is enabled.
	 */
	public void addJavascriptInterface(String contact) {
		mWebView.addJavascriptInterface(new Contact(), contact);
	}

	public void setCacheMode(int cacheMode){
		
		mWebView.getSettings().setCacheMode(cacheMode);
		
	}

	public void setDisplayZoomControls(boolean displayZoomControls){
		
		mWebView.getSettings().setDisplayZoomControls(displayZoomControls);
		
	}

	public void setWebViewClient(WebViewClient viewClient){
		
		mWebView.setWebViewClient(viewClient);
		
	}
	
	public void loadUrl(String url){
		
		mWebView.loadUrl(url);
		
	}
	
	
	public TextView getTitleTxt() {
		return titleTxt;
	}

	public void setTitleTxt(TextView titleTxt) {
		this.titleTxt = titleTxt;
	}
	
	
	/**
	 * Steps back in page history when there is any; otherwise finishes the given activity.
	 */
	public void goBack(WebViewActivity mContext) {
		if(mWebView.canGoBack()){
            mWebView.goBack();    
	    }else{
	        mContext.finish();
	    }				
	}
	
    public void clickIt(String num) {
	}

	/**
	 * An inner class, so its methods can reach the enclosing view's context.
	 */
	class Contact {
		public Contact() {
		}

		//点击拨打电话：页面只能打开拨号盘，由用户确认拨出
		@JavascriptInterface
		public void telphone() {
			// Chooses the number from ConnectionConstant.brhId. A null or empty value dials the
			// first number and "1116" dials the second; any other value starts nothing.
			if (ConnectionConstant.brhId == null || ConnectionConstant.brhId.equals(
					"")) {
				
					 Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:021-00000000"));
					 context.startActivity(intent);
			} else {
				if (ConnectionConstant.brhId.equals("1116")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:4000000000"));
						context.startActivity(intent);
				}
			}
			
		}
	}
}
