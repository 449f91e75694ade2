/*
 * Review of a finished stay. Opened from OrderListActivity and OrderDetailActivity with the order
 * as extra "orderRoomData" and request 888. The guest gives a score of 1 to 5 and a text; submit
 * sends request 1028, whose reply JSONRequest parses with the phone binding parser, so success
 * arrives as 29. On success the screen returns 888 so the caller reloads.
 */
package com.ralnolix.cn.ui.my.release;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.ui.ProgressActivity;

/**
 * 发表评价
 */
public class ReleaseNewActivity extends ProgressActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView back;
    private TextView title;
    private TextView houseNameTxt;
    private RatingBar scoreBar;
    private EditText contentEdit;
    private Button releaseBtn;
    /**
     * The order comes from the extra and may be null. getHouseName, getHouseId and the submit
     * check each guard against that.
     */
    private OrderRoomData orderRoomData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_new);
        mContext = this;
        // getSerializableExtra returns null when the extra is missing; the screen still opens, but
        // submitting is refused.
        orderRoomData = (OrderRoomData) getIntent().getSerializableExtra("orderRoomData");
        InitView();
    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("发表评价");
        houseNameTxt = (TextView) findViewById(R.id.txt_house_name);
        // A null name hides the line instead of showing an empty row.
        String houseName = getHouseName();
        if (houseName != null) {
            houseNameTxt.setText(houseName);
        } else {
            houseNameTxt.setVisibility(View.GONE);
        }
        scoreBar = (RatingBar) findViewById(R.id.rating_score);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        releaseBtn = (Button) findViewById(R.id.btn_release);
        releaseBtn.setOnClickListener(this);
    }

    /**
     * House name, with the room name after it when known; null when the order carries neither.
     */
    private String getHouseName() {
        // House "A" with room "B" gives "A B". A missing house gives the room name alone, a
        // missing room name gives "A", and a missing room object or both names null gives null.
        if (orderRoomData == null || orderRoomData.getRoom() == null) {
            return null;
        }
        String name = null;
        if (orderRoomData.getRoom().getHouse() != null) {
            name = orderRoomData.getRoom().getHouse().getName();
        }
        String roomName = orderRoomData.getRoom().getName();
        if (name == null) {
            return roomName;
        }
        return roomName == null ? name : name + " " + roomName;
    }

    /**
     * This is null when the order, the room or the house is missing, and it goes into the request
     * as it is.
     */
    private String getHouseId() {
        if (orderRoomData == null || orderRoomData.getRoom() == null
                || orderRoomData.getRoom().getHouse() == null) {
            return null;
        }
        return orderRoomData.getRoom().getHouse().getId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_release:
                String content = contentEdit.getText().toString().trim();
                // The checks run in this order, text first, then order, then score. The first
                // failing check toasts, and nothing is sent.
                if (content.length() == 0) {
                    ToastManager.ShowToast(mContext, "请输入评价内容");
                } else if (orderRoomData == null) {
                    ToastManager.ShowToast(mContext, "订单信息有误");
                } else if (scoreBar.getRating() < 1) {
                    ToastManager.ShowToast(mContext, "请选择评分");
                } else if (!isLoading) {
                    ReleaseData(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends request 1028 with the order number, house, text and whole-star score.
     */
    private void ReleaseData(String content) {
        ShowDialog(mContext);
        // Math.round on a float returns an int, so half stars round up. A rating of 3.5 sends "4"
        // and 2.0 sends "2"; after the check above, the lowest value sent is "1".
        String score = String.valueOf(Math.round(scoreBar.getRating()));
        String request = RequestEntityFactory.getInstance().OrderCommentEntity(
                orderRoomData.getOrderNo(), content, getHouseId(), score);
        StartNetRequest(request, ConnectionConstant.ORDERCOMMENTREQUEST, mHandler, mContext);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply closes the progress dialog before its case runs, including error cases.
            DismissDialog();
            switch (msg.what) {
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
                case HandlerValues.FAIL:
                    ExcuteResult apiResponse = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, apiResponse.getDescription());
                    break;
                // Only this case sets 888. Back or any failure leaves no result, so the caller
                // reloads only after a review is stored.
                case 29:// 评价成功
                    ToastManager.ShowToast(mContext, "评价成功");
                    setResult(888);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
