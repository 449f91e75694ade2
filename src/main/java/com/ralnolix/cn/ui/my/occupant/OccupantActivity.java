/*
 * Manages the list of frequent occupants: it loads them from the server with the current token,
 * shows them, and opens OccupantAddActivity to add a new one or edit a tapped one. The list reply
 * arrives on loginHandler, which replaces the list and adapter. Later results from adding, editing
 * or removing patch that same list in place in onActivityResult and refresh the adapter, without
 * reloading from the server. An edit starts when the adapter reports a row's image tap to
 * occupantListener, which opens the edit screen under request 998.
 */
package com.ralnolix.cn.ui.my.occupant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.my.occupant.OccupantData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class OccupantActivity extends ProgressActivity implements View.OnClickListener {
    private static final String TAG = "OccupantActivity";

    private ImageView back;
    private TextView title;
    private Context mContext;
    private ListView occupantLv;
    private LinearLayout addOccupantLlt;
    Intent i;
    private List<OccupantData> occupantDataList;
    private OccupantData occupantData;
    private OccupantAdapter occupantAdapter;
    private LinearLayout linearLayout_loading_ptv;
    private TextView noNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.occupant);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        occupantLv = (ListView) findViewById(R.id.lv_occupant);
        mContext = this;
        // An empty list and its adapter stand until the list arrives, so an occupant added after a
        // failed load has a list to join.
        occupantDataList = new ArrayList<OccupantData>();
        occupantAdapter = new OccupantAdapter(mContext, occupantDataList);
        occupantAdapter.addEListener(occupantListener);
        occupantLv.setAdapter(occupantAdapter);
        InitView();
        InitDate();
    }

    public Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DismissDialog();
            switch (msg.what) {

                // Case 23 is the occupant list; a null list is taken as empty. An adapter is set even
                // when the list is empty, so onActivityResult has an adapter to refresh.
                case HandlerValues.OCCUPANTLISTSUCCESS:
                    // From here on occupantDataList is the list the adapter shows, so later
                    // changes in onActivityResult reach the screen.
                    occupantDataList = msg.obj != null ? (List<OccupantData>) msg.obj : new ArrayList<OccupantData>();
                    linearLayout_loading_ptv.setVisibility(View.GONE);
                    // A non-empty list shows the list view and hides the empty view, and an empty
                    // list does the reverse.
                    if (occupantDataList != null && occupantDataList.size() != 0) {
                        noNews.setVisibility(View.GONE);
                        occupantLv.setVisibility(View.VISIBLE);
                        occupantAdapter = new OccupantAdapter(mContext, occupantDataList);
                        occupantAdapter.addEListener(occupantListener);
                        occupantLv.setAdapter(occupantAdapter);

                    } else {
                        noNews.setVisibility(View.VISIBLE);
                        occupantLv.setVisibility(View.GONE);
                        occupantAdapter = new OccupantAdapter(mContext, occupantDataList);
                        occupantAdapter.addEListener(occupantListener);
                        occupantLv.setAdapter(occupantAdapter);
                    }

                    break;

                // Error replies only show a toast, leaving the list as built in onCreate or by the
                // last success, and the loading area is hidden only by a success reply.
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    break;

                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;

                case HandlerValues.HTTPERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                case HandlerValues.DATAFORMATEERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                default:
                    break;
            }
        }
    };


    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("常用入住人");
        back.setOnClickListener(this);
        linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
        noNews = (TextView) findViewById(R.id.no_news_text);
        addOccupantLlt = (LinearLayout) findViewById(R.id.llt_add_occupant);
        addOccupantLlt.setOnClickListener(this);
    }

    public void InitDate() {
        RequestEntityFactory entityFactory = RequestEntityFactory.getInstance();
        String params = entityFactory.OccupantListEntity(StaticValues.token);
        StartNetRequest(params, ConnectionConstant.OCCUPANTLISTREQUEST, loginHandler, mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.llt_add_occupant:
                i = new Intent(mContext, OccupantAddActivity.class);
                // The "soure" extra tells the add screen to create a new occupant, while the edit
                // path passes "edit" together with the occupant.
                i.putExtra("soure", "add");
                startActivityForResult(i, 999);
                break;
        }
    }

    /**
     * Receives the OccupantData bound to the tapped row's image and opens it for editing under
     * request 998.
     */
    E_Listener occupantListener = new E_Listener() {
        @Override
        public void demoEvent(E_Event e) {
            occupantData = (OccupantData) e.getObject();
            i = new Intent(mContext, OccupantAddActivity.class);
            i.putExtra("soure", "edit");
            i.putExtra("occupantData", occupantData);
            startActivityForResult(i, 998);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. For 999 the data must carry an "occupantData" extra, which
        // is appended at the end and shown even if the list was empty before.
        if (resultCode == 999) {
            Log.d(TAG, "999");
            noNews.setVisibility(View.GONE);
            occupantLv.setVisibility(View.VISIBLE);
            occupantData = (OccupantData) data.getExtras().get("occupantData");
            occupantDataList.add(occupantData);
            occupantAdapter.refresh(occupantDataList);
        } else if (resultCode == 998) {
            Log.d(TAG, "998");
            String type = data.getExtras().getString("type");
            occupantData = (OccupantData) data.getExtras().get("occupantData");
            if (type.equals("edit")) {
                for (int i = 0; i < occupantDataList.size(); i++) {
                    if (occupantDataList.get(i).getId().equals(occupantData.getId())) {
                        occupantDataList.set(i, occupantData);
                    }
                }
            } else {
                for (int i = 0; i < occupantDataList.size(); i++) {
                    if (occupantDataList.get(i).getId().equals(occupantData.getId())) {
                        occupantDataList.remove(i);
                    }
                }
            }
            // The same list object goes back to the adapter, and refresh redraws it.
            occupantAdapter.refresh(occupantDataList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
