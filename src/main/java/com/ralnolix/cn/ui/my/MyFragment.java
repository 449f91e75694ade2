/*
 * Builds the account tab: inflates fragment_my, wires every tappable row to onClick, and opens a
 * feature screen or, when StaticValues.token is null, the login screen. With a token, network work
 * runs as a chain through mHandler. MessageData requests the message count, and its success reply
 * calls InitData for the "all" order list. Each order-list reply then moves type through "create",
 * "travel" and "comment" and sends the next request. The field type tells each reply which dot and
 * stored time it belongs to, so the chain relies on each reply being handled before the next
 * request is sent. onActivityResult refreshes the header or restarts the chain, depending on the
 * result code the opened screen returns.
 */
package com.ralnolix.cn.ui.my;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.order.OrderRoomPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.my.collection.CollectionActivity;
import com.ralnolix.cn.ui.my.coupon.CouponActivity;
import com.ralnolix.cn.ui.my.invatation.InvitationCodeActivity;
import com.ralnolix.cn.ui.my.message.MsActivity;
import com.ralnolix.cn.ui.my.occupant.OccupantActivity;
import com.ralnolix.cn.ui.my.orderlist.OrderListActivity;
import com.ralnolix.cn.util.MyLog;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;
import com.ralnolix.cn.util.commonutil.StringUtil;

/**
 * Marks the class for API 11, the level where the platform android.app.Fragment used here exists,
 * so lint does not flag the Fragment and Activity calls below.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Helper that sends requests and shows and dismisses the progress dialog. It is created once
     * in onCreateView and reused when the view is recreated, because the null check keeps an
     * existing instance.
     */
    private ProgressActivity pa;
    /**
     * Host activity, set in onCreateView; click handling, requests and handler replies all read
     * it, so they assume the view has already been created.
     */
    Context mContext;
    View rootView;

    RelativeLayout settingRlt, yqmRlt, collectionRlt, couponRlt, occupantRlt, passwordRlt;
    RelativeLayout fullOrderRlt, pendingPaymentRlt, notTravelRlt, commentRlt;

    Button loginOutBtn;

    ImageView back;

    private ImageView img;
    TextView title;
    TextView userNameTxt;
    TextView version;

    private ImageView userImg;
    private ImageView dianImg;
    /**
     * Last unread-message count from a MESSAGECOUNTSSUCCESS reply; it only decides whether dianImg
     * is shown.
     */
    private int msCount;
    private ImageView messageImg;
    /**
     * Dot views for the four order rows, and the in-time of the newest order that caused each dot.
     * A string is copied into StaticValues and preferences only when its row is tapped, not when
     * the dot appears.
     */
    private ImageView qbddImg, dfkImg, wcxImg, ddpImg;
    private String qbddStr, dfkStr, wcxStr, ddpStr;
    private OrderRoomPage orderRoomPage;

    /**
     * Order type of the request now in flight. ORDERLISTSSUCCESS checks it in the order "all",
     * "create", "travel", "comment" and advances it before each new request.
     */
    private String type = "all";
    /**
     * Set true when the matching dot is shown. Nothing in this class sets them back to false, so
     * once true they stay true for the fragment's life.
     */
    private boolean qbdd = false;
    private boolean dfk = false;
    private boolean wcx = false;
    private boolean ddp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment system.
        rootView = inflater
                .inflate(R.layout.fragment_my, container, false);
        // Keeps the soft keyboard hidden whenever this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = getActivity();

        if (pa == null) {
            pa = new ProgressActivity();
        }
        // Must run before MessageData, because handler replies write to the dot and header views
        // that InitView looks up.
        InitView();

        // Without a token no request is sent, so every dot stays hidden. The chain starts again
        // from the first order type, as after a 888 result.
        if (StaticValues.token != null) {
            type = "all";
            MessageData();
        }

        return rootView;
    }

    /**
     * Requests page "0" of the order list for the current type. Only the first order of that page
     * is compared, so one page is enough. The reply comes back to mHandler as ORDERLISTSSUCCESS.
     */
    private void InitData() {
        String parameter = RequestEntityFactory.getInstance().OrderListEntity("0", type);
        pa.StartNetRequest(parameter, ConnectionConstant.ORDERLISTREQUEST, mHandler, mContext);
    }

    /**
     * Finds every view, registers this fragment as click listener and fills the header. With a
     * token, the avatar is loaded from StaticValues.path, the nickname is shown and img is
     * visible. Without one, img is gone and the layout's default avatar and text stay.
     */
    public void InitView() {
        dianImg = (ImageView) rootView.findViewById(R.id.img_dian);
        messageImg = (ImageView) rootView.findViewById(R.id.img_message);
        messageImg.setOnClickListener(this);

        couponRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_coupon);
        couponRlt.setOnClickListener(this);

        collectionRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_collection);
        collectionRlt.setOnClickListener(this);
        occupantRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_occupant);
        occupantRlt.setOnClickListener(this);
        settingRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_setting);
        settingRlt.setOnClickListener(this);
        yqmRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_yqm);
        yqmRlt.setOnClickListener(this);

        userNameTxt = (TextView) rootView.findViewById(R.id.txt_name);
        userNameTxt.setOnClickListener(this);
        userImg = (ImageView) rootView.findViewById(R.id.img_user);
        if (StaticValues.token != null) {
            AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, userImg, StaticValues.path, true);
            userNameTxt.setText(StaticValues.nickname);
        }

        // The dots are not clickable; the order-list replies make them visible, and taps on their
        // rows hide them.
        qbddImg = (ImageView) rootView.findViewById(R.id.qbdd_dian);
        dfkImg = (ImageView) rootView.findViewById(R.id.dfk_dian);
        wcxImg = (ImageView) rootView.findViewById(R.id.wcx_dian);
        ddpImg = (ImageView) rootView.findViewById(R.id.ddp_dian);

        img = (ImageView) rootView.findViewById(R.id.img);
        img.setOnClickListener(this);
        if (StaticValues.token != null) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        userImg.setOnClickListener(this);

        fullOrderRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_full_order);
        pendingPaymentRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_pending_payment);
        notTravelRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_not_travel);
        commentRlt = (RelativeLayout) rootView.findViewById(R.id.rlt_comment);

        fullOrderRlt.setOnClickListener(this);
        pendingPaymentRlt.setOnClickListener(this);
        notTravelRlt.setOnClickListener(this);
        commentRlt.setOnClickListener(this);


    }

    /**
     * First link of the request chain; its success reply calls InitData with whatever type holds,
     * so callers set type to "all" first.
     */
    public void MessageData() {
        String parameter = RequestEntityFactory.getInstance().CouponCountsEntity();
        pa.StartNetRequest(parameter, ConnectionConstant.MESSAGECOUNTREQUEST, mHandler, mContext);
    }

    /**
     * Routes taps by view id. Request codes are 998 for the info screen, 999 for login and
     * settings, and 888 for messages and invitations. onActivityResult tests only resultCode, so
     * the refresh depends on what the opened screen sets as its result, not on these codes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The img, img_user and txt_name cases behave the same: the info screen when logged
            // in, otherwise login.
            case R.id.img:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, MyInfomationActivity.class);
                    startActivityForResult(i, 998);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.img_user:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, MyInfomationActivity.class);
                    startActivityForResult(i, 998);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.txt_name:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, MyInfomationActivity.class);
                    startActivityForResult(i, 998);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.img_message:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, MsActivity.class);
                    startActivityForResult(i, 888);

                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_full_order:
                // The dot is hidden before the token check, so a tap while logged out also clears
                // it.
                qbddImg.setVisibility(View.GONE);
                if (StaticValues.token != null) {
                    // When a dot was shown, the newest in-time becomes the stored "all" time, both
                    // in StaticValues and in preferences under "all". For example, if qbddStr is
                    // 2020-05-02 10:00 and allTime was 2020-05-01 09:00, allTime becomes the later
                    // value. The next check against the same newest order then no longer shows the
                    // dot.
                    if (qbdd == true) {
                        StaticValues.allTime = qbddStr;
                        qbddImg.setVisibility(View.GONE);
                        new SharedPreferencesUtil().setOrder(mContext, StaticValues.allTime, "all");
                    }
                    Intent i = new Intent();
                    i.setClass(mContext, OrderListActivity.class);
                    i.putExtra("type", "all");
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_pending_payment:
                dfkImg.setVisibility(View.GONE);
                if (StaticValues.token != null) {
                    // Same pattern as the full-order row, using dfkTime and the preferences key
                    // "create".
                    if (dfk == true) {
                        StaticValues.dfkTime = dfkStr;
                        dfkImg.setVisibility(View.GONE);
                        new SharedPreferencesUtil().setOrder(mContext, StaticValues.dfkTime, "create");
                    }
                    Intent i = new Intent();
                    i.setClass(mContext, OrderListActivity.class);
                    i.putExtra("type", "create");
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_not_travel:
                wcxImg.setVisibility(View.GONE);
                if (StaticValues.token != null) {
                    // Same pattern, using wcxTime and the key "travel".
                    if (wcx == true) {
                        StaticValues.wcxTime = wcxStr;
                        wcxImg.setVisibility(View.GONE);
                        new SharedPreferencesUtil().setOrder(mContext, StaticValues.wcxTime, "travel");
                    }
                    Intent i = new Intent();
                    i.setClass(mContext, OrderListActivity.class);
                    i.putExtra("type", "travel");
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_comment:
                ddpImg.setVisibility(View.GONE);
                if (StaticValues.token != null) {
                    // Same pattern, using ddpTime and the key "comment".
                    if (ddp == true) {
                        StaticValues.ddpTime = ddpStr;
                        ddpImg.setVisibility(View.GONE);
                        new SharedPreferencesUtil().setOrder(mContext, StaticValues.ddpTime, "comment");
                    }
                    Intent i = new Intent();
                    i.setClass(mContext, OrderListActivity.class);
                    i.putExtra("type", "comment");
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_coupon:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, CouponActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_collection:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, CollectionActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_occupant:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, OccupantActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_yqm:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, InvitationCodeActivity.class);
                    // Opened with 888; if the invitation screen also returns 888, the message and
                    // order chain restarts.
                    startActivityForResult(i, 888);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            case R.id.rlt_setting:
                if (StaticValues.token != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, SettingActivity.class);
                    // Settings opens with 999, so a logout there can return 999 and reset the
                    // header to the logged-out look.
                    startActivityForResult(i, 999);
                } else {
                    Intent i = new Intent();
                    i.setClass(mContext, LoginActivity.class);
                    startActivityForResult(i, 999);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-reads the login state. With a token, the avatar, nickname and img are restored.
        // Without one, the default aiyo image and the login label are shown and img is hidden.
        if (resultCode == 999) {
            if (StaticValues.token != null) {
                AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, userImg, StaticValues.path, true);
                userNameTxt.setText(StaticValues.nickname);
                img.setVisibility(View.VISIBLE);
            } else {
                userImg.setImageResource(R.drawable.aiyo);
                userNameTxt.setText("登录/注册");
                img.setVisibility(View.GONE);
            }
        }
        // After the info screen returns 998, the name and avatar are reloaded from StaticValues in
        // case they were edited.
        if (resultCode == 998) {
            userNameTxt.setText(StaticValues.nickname);
            AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, userImg, StaticValues.path, true);
        }
        // Restarts the whole chain from the first order type, so the message dot and all four
        // order dots are recomputed.
        if (resultCode == 888) {
            type = "all";
            MessageData();
        }

    }

    /**
     * Receives every reply sent by pa. The no-argument Handler binds to the looper of the thread
     * that creates the fragment, which lets the view updates below run there. Each message first
     * dismisses the progress dialog.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pa.DismissDialog();

            switch (msg.what) {
                // Error replies show a toast and send no further request, so the chain stops and
                // any dot not yet checked keeps its previous state.
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                // A FAIL reply ends the chain with no visible change.
                case HandlerValues.FAIL:
                    ExcuteResult apiResponse = (ExcuteResult) msg.obj;
                    break;
                // Shows the description from the reply, clears stored preferences and resets the
                // header to the logged-out look. StaticValues.token is not touched here.
                case 60:
                    ExcuteResult apiResponse2 = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, apiResponse2.getDescription());
                    new SharedPreferencesUtil().ClearData(mContext);
                    userImg.setImageResource(R.drawable.aiyo);
                    userNameTxt.setText("登录/注册");
                    img.setVisibility(View.GONE);
                    break;
                case HandlerValues.MESSAGECOUNTSSUCCESS:
                    // msg.obj is expected to be an Integer; the cast unboxes it, and a null object
                    // would throw here.
                    msCount = (Integer) msg.obj;
                    // A count of zero hides the message dot again.
                    if (msCount > 0) {
                        dianImg.setVisibility(View.VISIBLE);
                    } else {
                        dianImg.setVisibility(View.GONE);
                    }
                    // Continues the chain with the order list for the type the caller set,
                    // normally "all".
                    InitData();
                    break;
                case HandlerValues.ORDERLISTSSUCCESS:
                    // Order lists are fetched one type after another; a dot is shown when the
                    // newest order of a type is newer than the stored time for that type.
                    orderRoomPage = (OrderRoomPage) msg.obj;
                    if (type.equals("all")) {
                        // A total page count above zero guards the get(0) calls below; an empty
                        // result skips the check and leaves that dot as it was.
                        if (orderRoomPage.getTotalPages() > 0) {
                            MyLog.d("json", StaticValues.allTime + "====" + orderRoomPage.getContent().get(0).getInTime());
                            // DateCompare receives the stored time first and the newest order's
                            // in-time second; a true result marks the type as having something
                            // new.
                            if (StringUtil.DateCompare(StaticValues.allTime, orderRoomPage.getContent().get(0).getInTime())) {
                                qbddStr = orderRoomPage.getContent().get(0).getInTime();
                                qbddImg.setVisibility(View.VISIBLE);
                                qbdd = true;
                            }
                        }
                        // type is advanced before the next request so that its reply is matched to
                        // the "create" branch.
                        type = "create";
                        InitData();
                    } else if (type.equals("create")) {
                        if (orderRoomPage.getTotalPages() > 0) {
                            if (StringUtil.DateCompare(StaticValues.dfkTime, orderRoomPage.getContent().get(0).getInTime())) {
                                dfkStr = orderRoomPage.getContent().get(0).getInTime();
                                dfkImg.setVisibility(View.VISIBLE);
                                dfk = true;
                            }
                        }
                        type = "travel";
                        InitData();
                    } else if (type.equals("travel")) {
                        if (orderRoomPage.getTotalPages() > 0) {
                            if (StringUtil.DateCompare(StaticValues.wcxTime, orderRoomPage.getContent().get(0).getInTime())) {
                                wcxStr = orderRoomPage.getContent().get(0).getInTime();
                                wcxImg.setVisibility(View.VISIBLE);
                                wcx = true;
                            }
                        }
                        type = "comment";
                        InitData();
                    } else if (type.equals("comment")) {
                        if (orderRoomPage.getTotalPages() > 0) {
                            if (StringUtil.DateCompare(StaticValues.ddpTime, orderRoomPage.getContent().get(0).getInTime())) {
                                ddpStr = orderRoomPage.getContent().get(0).getInTime();
                                ddpImg.setVisibility(View.VISIBLE);
                                ddp = true;
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
}
