/*
 * Application class that sets up process-wide services before any screen runs: the constructor
 * registers share-platform keys, and onCreate starts location tracking, the map SDK, analytics and
 * push. Location fixes and the push device token are written into StaticValues fields, where other
 * screens read them. A main-looper Handler is created before the notification click handler is
 * registered, because each click is posted through it to the main thread. Push registration ends
 * with an UPDATE_STATUS_ACTION broadcast whether it succeeds or fails, so receivers can refresh
 * their state either way.
 */
package com.ralnolix.cn.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;

import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.my.message.MsActivity;
import com.ralnolix.cn.ui.uicomponent.baiduservice.LocationService;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.ralnolix.cn.util.MyLog;
import com.ralnolix.cn.util.commonutil.StringUtil;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

public class App extends Application  {
    /**
     * Public; created and started in onCreate, and null before that runs.
     */
    public LocationService locationService;
    public Vibrator mVibrator;


    /**
     * Broadcast after each push registration result, success or failure. The string is only an
     * action name that receivers match on.
     */
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

	/**
	 * The constructor runs before onCreate, so these platform keys are in place before any other
	 * startup code in this class.
	 */
	public App() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // QQ和Qzone appid appkey
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
        // 新浪微博 appkey appsecret
    }


    @Override
    public void onCreate() {
        super.onCreate();
        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
        // The listener overwrites the shared coordinates on each fix. location joins them with a
        // comma, so lat 30.5 and lng 114.3 give "30.5,114.3".
        locationService.start(new LocationService.Listener() {
            @Override
            public void onReceiveLocation(String lat, String lng) {
                StaticValues.lat = lat;
                StaticValues.lng = lng;
                StaticValues.location = lat + "," + lng;
            }
        });
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The map SDK is initialised with the application context rather than an activity, so it
        // is not tied to any one screen's lifetime.
        SDKInitializer.initialize(getApplicationContext());

        /**
         * 初始化common库
         * 参数1:上下文，不能为空
         * 参数2:友盟 app key
         * 参数3:友盟 channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数5:Push推送业务的secret
         */
        //初始化友盟
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // This must be assigned before a notification can be clicked, because dealWithCustomAction
        // posts through this field. It is bound to the main looper, so the activity launches below
        // run on the UI thread.
        handler = new Handler(getMainLooper());
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(final Context context, final UMessage msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the app's process is not found alive, MainActivity is launched
                        // first. The target screen below is still started after it, so both open.
                        if(!StringUtil.isAppAlive(context, "com.ralnolix.cn")){
                            Intent i = new Intent(context, MainActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is set on every launch here because
                            // startActivity is called from the Application, not from an activity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }


                         // Any type other than "url", a missing one too, opens the message list
                         // with "value" as its type; a url without a value opens nothing.
                         if ("url".equals(msg.extra.get("type"))){
                             MyLog.d("json", String.valueOf(msg.extra.get("value")));
                             String url = msg.extra.get("value");
                             if(url != null && !url.equals("")) {
                                 // indexOf(...) == 0 means the value starts with the prefix.
                                 // substring then strips that prefix, so only the address that
                                 // follows the web prefix is passed to WebViewActivity as urlStr.
                                 if (url.indexOf("aiyominshuku://web?target=") == 0) {
                                     Intent i = new Intent(context, WebViewActivity.class);
                                     i.putExtra("urlStr", url.substring("aiyominshuku://web?target=".length(), url.length()));
                                     i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     startActivity(i);
                                 }else if(url.indexOf("aiyominshuku://house?id=") == 0){
                                     HouseSearchData hsData = new HouseSearchData();
                                     hsData.setId(url.substring("aiyominshuku://house?id=".length(), url.length()));
                                     Intent i = new Intent();
                                     i.setClass(context, ReserveDetailActivity.class);
                                     i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     i.putExtra("houseSearchData", hsData);
                                     startActivity(i);
                                 }
                             }
                         }else{
                             Intent msIntent = new Intent(context, MsActivity.class);
                             msIntent.putExtra("type", msg.extra.get("value"));
                             msIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                             startActivity(msIntent);
                         }
                    }
                });
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);



        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // The token is stored before the broadcast, so receivers of UPDATE_STATUS_ACTION
                // can already read it from StaticValues.
                StaticValues.deviceToken = deviceToken;
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败会返回错误信息
                MyLog.d("caocaocaocao", "register failed: " + s + " " + s1);
                // Failure also broadcasts, and StaticValues.deviceToken is left unchanged.
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });
    }

    private void initUpush(){
    }

    /**
     * Assigned in onCreate; null until then.
     */
    private Handler handler;

}
