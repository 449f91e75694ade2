/*
 * Inflates the web page screen, hands the title TextView to the LJWebView, and turns on wide
 * viewport, zoom and JavaScript before loading the URL. The hardware back key and the on-screen
 * back text both call mLJWebView.goBack with this activity, so they behave the same.
 */
package com.ralnolix.cn.ui.uicomponent.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.BasicActivity;

/**
 * Shows the page given in the extra "urlStr"; back goes back in the page history first and
 * closes the screen when there is none. The title bar shows the page's title.
 */
public class WebViewActivity extends BasicActivity implements View.OnClickListener {

    private LJWebView mLJWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        TextView back = (TextView) findViewById(R.id.txt_back);
        back.setOnClickListener(this);
        TextView titleTxt = (TextView) findViewById(R.id.title);

        mLJWebView = (LJWebView) findViewById(R.id.web_view);
        mLJWebView.setTitleTxt(titleTxt);
        mLJWebView.setBarHeight(8);
        mLJWebView.setClickable(true);
        mLJWebView.setUseWideViewPort(true);
        mLJWebView.setSupportZoom(true);
        // Pinch zoom works, while the next line hides the on-screen zoom buttons.
        mLJWebView.setBuiltInZoomControls(true);
        mLJWebView.setDisplayZoomControls(false);
        mLJWebView.setJavaScriptEnabled(true);
        // Links open inside this screen, not in a browser.
        mLJWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        String urlStr = getIntent().getStringExtra("urlStr");
        // A missing or empty extra loads nothing, so the screen shows only its title bar.
        if (urlStr != null && !urlStr.equals("")) {
            mLJWebView.loadUrl(urlStr);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here, so closing the screen is left to goBack.
            mLJWebView.goBack(this);
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                mLJWebView.goBack(this);
                break;
            default:
                break;
        }
    }
}
