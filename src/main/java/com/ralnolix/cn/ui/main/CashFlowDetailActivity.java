/*
 * Shows the details of one payment record whose id arrives as the "t01id" intent extra. The screen
 * starts with the details, refund section and refund button hidden behind a progress bar. mHandler
 * fills them in when a GETTRADDETAILESUCCESS message arrives, reading the payment from the first
 * entry of the response's data list and a refund from the second entry when present. The refund
 * button opens RefundActivity with the whole response. A return with result code 999 puts the
 * screen back into its loading state and calls InitData.
 */
package com.ralnolix.cn.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.response.cashflow.CashFlowData;
import com.ralnolix.cn.logic.response.cashflow.CashFlowDataResponse;
import com.ralnolix.cn.logic.response.cashflow.CashFlowResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.my.RefundActivity;
import com.ralnolix.cn.util.commonutil.StringUtil;

import java.util.List;

public class CashFlowDetailActivity extends ProgressActivity implements View.OnClickListener {
    private ImageView back,img;
    private TextView title,btnOK;
    private TextView price,status,transaction_amount,transaction_time,pay_state,
            collection_account,transaction_no,settlement_amount,fee,fee_price,
    refund_price,refund_time,refund_no,pay_name;
    private LinearLayout refund_llt;
    private Context mContext;
    private ProgressBar progressBar_loading;
    private Button to_print_btn;
    /**
     * Entries from the latest success reply: index 0 is the payment itself, and index 1, if
     * present, is its refund; only these two are read.
     */
    private List<CashFlowData> list;
    private ScrollView scrollView;
    private String t01id;
    private CashFlowDataResponse cashFlowDataResponse;
    private CashFlowResponse cashFlowResponse;
    /**
     * Set once RefundActivity reports result code 999.
     */
    private Boolean isRefund=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_flow_detail);
        mContext = this;
        // getExtras() returns null when the launching intent carries no extras, so this screen
        // must be started with a bundle containing "t01id".
        Bundle bundle=this.getIntent().getExtras();
        t01id =bundle.getString("t01id");
        System.out.println("t01id"+t01id);
        // Views are bound here because mHandler writes straight into these fields when a reply
        // arrives.
        InitView();
        InitData();
    }
    public void InitData() {
    }

    /**
     * The refund button, refund section and details scroll view all start hidden; the progress bar
     * stays up until a success message arrives.
     */
    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("收款详情");
        btnOK = (TextView) findViewById(R.id.btnOK);
        btnOK.setText("退款");
        btnOK.setVisibility(View.GONE);
        btnOK.setOnClickListener(this);
        img  = (ImageView) findViewById(R.id.img);
        status = (TextView) findViewById(R.id.status);
        price = (TextView) findViewById(R.id.price);
        transaction_amount = (TextView) findViewById(R.id.transaction_amount);
        transaction_time= (TextView) findViewById(R.id.transaction_time);
        pay_state = (TextView) findViewById(R.id.pay_state);
        collection_account= (TextView) findViewById(R.id.collection_account);
        transaction_no= (TextView) findViewById(R.id.transaction_no);
        settlement_amount = (TextView) findViewById(R.id.settlement_amount);
        fee = (TextView) findViewById(R.id.fee);
        fee_price = (TextView) findViewById(R.id.fee_price);
        refund_price = (TextView) findViewById(R.id.refund_price);
        refund_time = (TextView) findViewById(R.id.refund_time);
        refund_no = (TextView) findViewById(R.id.refund_no);
        refund_llt= (LinearLayout) findViewById(R.id.refund_llt);
        refund_llt.setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setVisibility(View.GONE);
        progressBar_loading=(ProgressBar) findViewById(R.id.progressBar_loading);
        to_print_btn = (Button) findViewById(R.id.to_print_btn);
        to_print_btn.setOnClickListener(this);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Error messages only show a toast and leave the progress bar and hidden details as
            // they are; only the success case changes the layout.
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
                    cashFlowResponse = (CashFlowResponse) msg.obj;
                    ToastManager.ShowToast(mContext,cashFlowResponse.getInfo());
                    break;
                case HandlerValues.GETTRADDETAILESUCCESS:
                    cashFlowResponse= (CashFlowResponse) msg.obj;
                    list = cashFlowResponse.getData();
                    progressBar_loading.setVisibility(View.GONE);
                    // The received amount and settlement amount both show LastFee with a plus
                    // sign, the transaction amount shows AllFee, and the fee shows ProcessFee with
                    // a minus sign.
                    price.setText("+" + StringUtil.getDouble2(list.get(0).getLastFee()));
                    transaction_amount.setText("+" + StringUtil.getDouble2(list.get(0).getAllFee()));
                    transaction_time.setText(list.get(0).getDdCreatetime());
                    scrollView.setVisibility(View.VISIBLE);
                    collection_account.setText("店铺余额");//收款账户
                    transaction_no.setText(list.get(0).gettNo());
                    settlement_amount.setText("+" + StringUtil.getDouble2(list.get(0).getLastFee()));
                    //手续费
                    fee_price.setText("-" + StringUtil.getDouble2(list.get(0).getProcessFee()));
                    // A second entry is taken as the refund and fills the refund section; with a
                    // single entry, the refund button is offered instead.
                    if(list.size()>1){
                        //有退款信息
                        refund_llt.setVisibility(View.VISIBLE);
                        refund_price.setText("-" +StringUtil.getDouble2(list.get(1).gettFee()));//退款金额
                        refund_time.setText(list.get(1).gettCreateTime());
                        refund_no.setText(list.get(1).gettNo());//交易单号
                    }else {
                        //没有退款信息
                        btnOK.setVisibility(View.VISIBLE);
                    }
                    // The channel check runs after the refund check, so any channel other than "0"
                    // or "1" hides the button again. For example, a single entry with channel "2"
                    // shows the button, then hides it at once, and shows "银联" as the payment
                    // method.
                    if(list.get(0).gettChannel().equals("0")){

                        pay_state.setText("支付宝");
                    }else if (list.get(0).gettChannel().equals("1")){
                        pay_state.setText("微信");
                    }else {
                        pay_state.setText("银联");
                        btnOK.setVisibility(View.GONE);
                    }

                    // Status "1" shows the success text and the gou icon; any other value shows
                    // the failure text and the cha icon.
                    if (list.get(0).getDdStatus().equals("1")) {
                        status.setText("收款成功");
                        img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gou));
                    } else{
                        status.setText("收款失败");
                        img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cha));
                    }
                    if(isRefund){


                    }
                    break;


            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOK:
                i = new Intent();
                i.setClass(mContext,RefundActivity.class);
                // Intent.putExtra accepts this object only if CashFlowResponse is Serializable or
                // Parcelable; the refund screen receives the full response under "cashFlow".
                i.putExtra("cashFlow",cashFlowResponse);
                // 999 is the request code here, but onActivityResult checks the result code
                // instead.
                startActivityForResult(i, 999);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    Intent i =null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to result code 999 regardless of request code, so RefundActivity must set that
        // code for this reset to happen. The reset hides the details and button, brings back the
        // progress bar, and sets isRefund before InitData runs.
        if(resultCode==999){
            btnOK.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            progressBar_loading.setVisibility(View.VISIBLE);
            isRefund=true;
            InitData();
        }
    }


}
