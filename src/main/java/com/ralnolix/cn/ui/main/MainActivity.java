/*
 * Hosts three bottom tabs, each backed by a fragment placed in the content container, and starts a
 * version check as soon as it is created. onCreate may forward an incoming "urlStr" extra to a web
 * view screen. It then wires the tab views, shows the first tab, records the screen size, clears a
 * stored push flag and sends the version request. The request's results come back as messages to
 * allNewsHandler, which turns error codes into toasts and, on DOWNSUCCESS, may open an update
 * dialog. Back presses are caught in dispatchKeyEvent and need two presses within two seconds to
 * finish the activity.
 */
package com.ralnolix.cn.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.DownData;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.area.AreaFragment;
import com.ralnolix.cn.ui.ms_reserve.ReserveFragment;
import com.ralnolix.cn.ui.my.MyFragment;
import com.ralnolix.cn.ui.uicomponent.version.DownloadService;
import com.ralnolix.cn.ui.uicomponent.version.UpdateAppManager;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class MainActivity  extends ProgressActivity implements View.OnClickListener{
    /**
     * Screen size in pixels, written in onCreate and kept static so other code can read it without
     * a reference to this activity; both stay 0 until then.
     */
    public static int screenWidth;
    public static int screenHeight;
    private Context mContext;
    /**
     * Set in onCreate before the first setTabSelection call, which needs it to begin transactions.
     */
    private FragmentManager fragmentManager;

    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

    private View myLayout;
    private View hdzqLayout;
    private View msydLayout;

    private ImageView msydImg;
    private TextView msydTxt;
    private ImageView hdzqImg;
    private TextView hdzqTxt;
    private ImageView myImg;
    private TextView myTxt;

    /**
     * The tab fragments stay null until their tab is first selected; hideFragments and
     * setTabSelection use null to mean "never added".
     */
    private MyFragment myFragment;
    private ReserveFragment reserveFragment;
    private AreaFragment areaFragment;
    /**
     * Receives the outcome of StartNetRequest as messages: msg.what picks the case, and msg.obj
     * carries the result object for FAIL and DOWNSUCCESS.
     */
    public Handler allNewsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    break;
                // These three error kinds share one generic request-error toast.
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                case HandlerValues.FAIL:
                {

                    // For FAIL, obj must be an ExcuteResult; its description is shown to the user
                    // as it is.
                    ExcuteResult apiResponse = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, apiResponse.getDescription());
                }
                break;
                case HandlerValues.DOWNSUCCESS: {
                    downData = (DownData) msg.obj;
                    // The dialog appears only when the server reports a versionCode above the
                    // installed one.
                    int versionCode = 0;
                    // If the package lookup fails, versionCode stays 0, so any server version
                    // above 0 opens the dialog. Example: installed 5 and server 6 opens it, while
                    // server 5 does nothing.
                    try {
                        versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode < downData.getVersionCode()) {
                        showDialog(downData.getUrl(),downData.getDesc(),downData.getVersion(),downData.isCompel());
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    Dialog alertDialog;
    Button btnSure, btnCancel;
    TextView dialogTitleTxt, dialogMsgTxt,agreementTxt;
    private DownData downData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        mContext=this;
        // Any extras at all lead here, so urlStr is null when the key is absent. The web view is
        // started on top while this activity keeps setting itself up underneath.
        if (getIntent().getExtras() != null){
            String urlStr=getIntent().getExtras().getString("urlStr");
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("urlStr", urlStr);
            startActivity(intent);
        }
        // initViews must run before setTabSelection, which writes to the tab image and text views.
        initViews();
        fragmentManager = getFragmentManager();
        setTabSelection(0);
        screenWidth = getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = getWindow().getWindowManager()
                .getDefaultDisplay().getHeight();
        // The push flag is turned off in memory, and false is stored under "mPushEnable" in the
        // "carshare" preferences; commit writes synchronously.
        if (StaticValues.mPushEnable){
            SharedPreferences settings =mContext.getSharedPreferences("carshare", 0);
            SharedPreferences.Editor editor = settings.edit();
            StaticValues.mPushEnable=false;
            editor.putBoolean("mPushEnable", StaticValues.mPushEnable);
            editor.commit();
        }
        DownDate();
    }

    /***
     *版本更新
     */
    public  void DownDate(){
        // The body comes from the factory's carouselEntity, is sent to the DOWNREQUEST endpoint,
        // and the answers arrive at allNewsHandler.
        String parameter = RequestEntityFactory.getInstance().carouselEntity();
        this.StartNetRequest(parameter, ConnectionConstant.DOWNREQUEST, allNewsHandler,
                mContext);
    }
    private void initViews() {
        // An automatic login is attempted with the application context before any view is wired.
        SharedPreferencesUtil perfrence=new SharedPreferencesUtil();
        perfrence.AutoLogin(MainActivity.this.getApplicationContext());
        msydLayout = findViewById(R.id.msyd_rlt);
        hdzqLayout = findViewById(R.id.hdzq_rlt);
        myLayout = findViewById(R.id.my_rlt);

        msydImg = (ImageView) findViewById(R.id.img_msyd);
        msydTxt = (TextView) findViewById(R.id.txt_msyd);

        hdzqImg = (ImageView) findViewById(R.id.img_hdzq);
        hdzqTxt = (TextView) findViewById(R.id.txt_hdzq);

        myImg = (ImageView) findViewById(R.id.img_my);
        myTxt = (TextView) findViewById(R.id.txt_my);

        // All three tab containers share this activity as their listener; onClick tells them apart
        // by view id.
        msydLayout.setOnClickListener(this);
        hdzqLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
    }

    /**
     * 隐藏键盘，切换tap页是隐藏输入法
     */
    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, including ids that match no case below.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.msyd_rlt:
                setTabSelection(0);
                break;
            case R.id.hdzq_rlt:
                setTabSelection(1);
                break;
            case R.id.my_rlt:
                setTabSelection(2);
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0,1,2。
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // Hiding the old fragment and showing the new one happen in one transaction, so they
        // commit together.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index outside 0..2 leaves every fragment hidden and no tab highlighted.
        switch (index) {
            case 0:
                msydImg.setImageResource(R.drawable.msyd_dw);
                msydTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1_dw));
                // Tabs 0 and 1 keep their fragment after the first add and are only shown again,
                // so their state survives tab switches.
                if (reserveFragment == null) {
                    reserveFragment = new ReserveFragment();
                    transaction.add(R.id.content, reserveFragment);
                } else{
                    transaction.show(reserveFragment);
                }
                break;
            case 1:
                hdzqImg.setImageResource(R.drawable.hdzq_dw);
                hdzqTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1_dw));
                if (areaFragment == null) {
                    areaFragment = new AreaFragment();
                    transaction.add(R.id.content, areaFragment);
                } else{
                    transaction.show(areaFragment);
                }

                break;
            case 2:
                myImg.setImageResource(R.drawable.my_dw);
                myTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1_dw));
                // A fresh fragment reloads the account each time; the previous one is removed.
                if (myFragment != null) {
                    // Removing the old fragment and adding the new one in the same transaction
                    // keeps only one of them in the container.
                    transaction.remove(myFragment);
                }
                myFragment = new MyFragment();
                transaction.add(R.id.content, myFragment);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // Every tab is reset to its "_up" icon and base colour; setTabSelection then sets the
        // "_dw" look for the chosen tab.
        msydImg.setImageResource(R.drawable.msyd_up);
        hdzqImg.setImageResource(R.drawable.hdzq_up);
        myImg.setImageResource(R.drawable.my_up);

        msydTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1));
        hdzqTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1));
        myTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color1));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments created so far are hidden, since null ones were never added.
        if (reserveFragment != null) {
            transaction.hide(reserveFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (areaFragment != null) {
            transaction.hide(areaFragment);
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is intercepted on key-down only. Every other key goes on to super, so the views
        // still receive it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A held Back key sends repeated key-down events, and each one calls ExitApp.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ExitApp();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is resumed here and paused in onPause; the calls come in pairs.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Time of the last Back press that showed the hint. Because it starts at 0, the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    public void ExitApp() {
        // Example: a first press at t shows the toast. A second press at t+1500 finishes the
        // activity, but one at t+2500 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastManager.ShowToast(mContext, "再按一次返回键退出");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private UpdateAppManager manager;
    public void showDialog(final String url, String desc, String versionName, final boolean compel) {
        // A new dialog and its views are built on every call, and the fields point to the newest
        // ones.
        alertDialog=new Dialog(mContext,R.style.translucent);
        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(R.layout.dialog_down, null);
        alertDialog.setContentView(view);
        btnSure = (Button)view. findViewById(R.id.btn_sure);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        dialogTitleTxt = (TextView) view.findViewById(R.id.txt_dialog_title);
        dialogMsgTxt = (TextView) view.findViewById(R.id.txt_dialog_msg);
        agreementTxt=(TextView)view.findViewById(R.id.txt_agreement);
        agreementTxt.setVisibility(View.VISIBLE);
        agreementTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementTxt.setVisibility(View.GONE);
        btnSure.setText("立即更新");
        dialogTitleTxt.setText("版本更新");
        dialogMsgTxt.setText("最新版本："+versionName+"\n更新内容：\n"+desc);
        // With setCancelable(false), Back and outside touches do not close the dialog, so the user
        // must pick a button. The key listener returns false, which leaves key handling to the
        // dialog's default.
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the download dialog opens; the manager is kept in a
                // field.
                alertDialog.dismiss();
                manager = new UpdateAppManager(mContext);
                manager.showDownloadDialog(url);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a compulsory update, cancelling also closes this activity.
                if (!compel){
                    alertDialog.dismiss();
                }else{
                    alertDialog.dismiss();
                    finish();
                }

            }
        });
        if (!alertDialog.isShowing()){
            alertDialog.show();
        }

    }
    private void onStartDownload(String url) {
        // The app name is passed as both the "name" and the "descrip" extra.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("name", getResources().getString(R.string.app_name));
        intent.putExtra("descrip", getResources().getString(R.string.app_name));
        startService(intent);
    }
}
