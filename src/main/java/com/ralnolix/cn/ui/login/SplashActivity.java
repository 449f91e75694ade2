package com.ralnolix.cn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.ImageFetcher;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.AppInfoResponse;
import com.ralnolix.cn.logic.response.login.OpenData;
import com.ralnolix.cn.logic.response.login.OpenResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.main.MainActivity;

/**
 * The launcher. Asks for the app info (kept in StaticValues.appInfoData for AboutActivity) and
 * the open-screen picture; with a picture it is downloaded into mBitmap and AdvertisementActivity
 * shows it, otherwise MainActivity opens at once.
 */
public class SplashActivity extends ProgressActivity {

    /** The open-screen picture that AdvertisementActivity shows. */
    public static Bitmap mBitmap;

    private Context mContext;
    private boolean isOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mContext = this;
        // The real display metrics replace StaticValues' fallback ones.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        StaticValues.width = metrics.widthPixels;
        StaticValues.height = metrics.heightPixels;
        StaticValues.density = metrics.density;
        StartNetRequest(RequestEntityFactory.getInstance().carouselEntity(), ConnectionConstant.APPINFOREQUEST, appInfoHandler, mContext);
        new ProgressActivity().StartNetRequest(RequestEntityFactory.getInstance().carouselEntity(), ConnectionConstant.OPENREQUEST, openHandler, mContext);
    }

    private Handler appInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HandlerValues.APPINFOSSUCCESS) {
                StaticValues.appInfoData = ((AppInfoResponse) msg.obj).getResult();
            }
        }
    };

    private Handler openHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerValues.OPENSUCCESS:
                    final OpenData openData = ((OpenResponse) msg.obj).getResult();
                    if (openData == null || openData.getPath() == null || openData.getPath().equals("")) {
                        openNext(null);
                        break;
                    }
                    new Thread() {
                        public void run() {
                            final Bitmap bitmap = new ImageFetcher().processBitmap(openData.getPath(), mContext);
                            openHandler.post(new Runnable() {
                                public void run() {
                                    mBitmap = bitmap;
                                    openNext(bitmap == null ? null : openData);
                                }
                            });
                        }
                    }.start();
                    break;
                default:
                    // No picture, a failure or no network: straight to the main screen.
                    openNext(null);
                    break;
            }
        }
    };

    /** Opens the advertisement when there is a picture to show, else the main screen; once only. */
    private void openNext(OpenData openData) {
        if (isOpened) {
            return;
        }
        isOpened = true;
        Intent intent = new Intent(mContext, openData == null ? MainActivity.class : AdvertisementActivity.class);
        if (openData != null) {
            intent.putExtra("openData", openData);
        }
        startActivity(intent);
        finish();
    }
}
