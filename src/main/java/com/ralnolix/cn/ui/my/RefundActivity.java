/*
 * Lets the user refund part or all of a cash-flow entry passed in the launching intent under
 * "cashFlow". The screen shows the first entry's transaction number and total fee. The refund
 * button checks the typed amount and, if it is a number no larger than the fee, opens a dialog
 * with a digit keypad for a six-digit password. Keypad presses go through onClick to jisuan, which
 * keeps the digits in cuttedStr and mirrors them in the dialog. mHandler clears the digits on a
 * failed reply and, on success, returns the reply to the caller with result code 999.
 */
package com.ralnolix.cn.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.response.cashflow.CashFlowDataResponse;
import com.ralnolix.cn.logic.response.cashflow.CashFlowResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.StringUtil;

public class RefundActivity extends ProgressActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView back;
	private TextView title;
	private Button btnRefund;
	private EditText refundPrice;
	private TextView transaction_no,price;
	Dialog passwordDialog;
	/**
	 * Digits typed so far on the password keypad; onClick keeps it at six characters or fewer, and
	 * it is reset when the dialog is closed or a failed reply arrives.
	 */
	String cuttedStr = "";
	CashFlowDataResponse cashFlowDataResponse;
	CashFlowResponse cashFlow;
	/**
	 * The limit check divides Allfee by 100, so an Allfee of "2500" allows a refund of at most 25.
	 */
	private String tNO,Allfee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.refund);
		mContext = this;
		// InitView reads get(0) of this object's data, so the intent must carry a response with at
		// least one entry.
		cashFlow=(CashFlowResponse)getIntent().getSerializableExtra("cashFlow");
		InitView();

	}
	/**
	 * Only prints the transaction number and the amount field's text to standard output; jisuan
	 * calls it right after ShowDialog once six digits are in.
	 */
	public void InitData(){
		System.out.println("tno="+tNO+"   price="+refundPrice.getText().toString());
	}
	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("退款");
		btnRefund=(Button)findViewById(R.id.btn_refund);
		btnRefund.setOnClickListener(this);
		refundPrice=(EditText)findViewById(R.id.refund_price);
		transaction_no=(TextView)findViewById(R.id.transaction_no);
		price=(TextView)findViewById(R.id.price);
		tNO=cashFlow.getData().get(0).gettNo();
		transaction_no.setText(tNO);
		Allfee=cashFlow.getData().get(0).getAllFee();
		price.setText(StringUtil.getDouble2(Allfee));
	}
	View dialogView;
	TextView txtprice,txtPwd;
	ImageView dialog_back;
	LinearLayout one;	LinearLayout two;	LinearLayout three;	LinearLayout four;	LinearLayout five;	LinearLayout six;	LinearLayout seven;	LinearLayout eight;	LinearLayout nine;	TextView zero;	RelativeLayout delete;
	/**
	 * Each call builds a new Dialog, inflates a fresh view and rebinds the keypad fields to it, so
	 * digits shown in an earlier dialog are not carried over.
	 */
	public void showInputPasswordDialog(Context mContext,String refundPrice) {
		passwordDialog = new Dialog(mContext,R.style.translucent);
		dialogView = LayoutInflater.from(mContext).inflate(R.layout.input_password_dialog_0_5, null);
		txtprice = (TextView) dialogView.findViewById(R.id.price);
		txtprice.setText("￥"+refundPrice);
		txtPwd = (TextView) dialogView.findViewById(R.id.txt_pwd);	
		dialog_back=(ImageView) dialogView.findViewById(R.id.dialog_back);
		dialog_back.setOnClickListener(this);
		dialogView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.silde_bottom_in));
		InitView(dialogView);
		passwordDialog.setContentView(dialogView);
		// Not cancelable, so the back key and outside touches do not close it; the dialog_back
		// image, handled in onClick, is the way out.
		passwordDialog.setCancelable(false);
		passwordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
				}
				return false;
			}
		});
		if (!passwordDialog.isShowing()) {
			try {
				passwordDialog.show();
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * Overload of InitView for the dialog: binds the ten digit keys and the delete key to this
	 * activity's onClick, which tells them apart by view id.
	 */
	public void InitView(View view){
		one = (LinearLayout) view.findViewById(R.id.one);
		one.setOnClickListener(this);
		two = (LinearLayout) view.findViewById(R.id.two);
		two.setOnClickListener(this);
		three = (LinearLayout) view.findViewById(R.id.three);
		three.setOnClickListener(this);
		four = (LinearLayout) view.findViewById(R.id.four);
		four.setOnClickListener(this);
		five = (LinearLayout) view.findViewById(R.id.five);
		five.setOnClickListener(this);
		six = (LinearLayout) view.findViewById(R.id.six);
		six.setOnClickListener(this);
		seven = (LinearLayout) view.findViewById(R.id.seven);
		seven.setOnClickListener(this);	
		eight = (LinearLayout) view.findViewById(R.id.eight);
		eight.setOnClickListener(this);	
		nine = (LinearLayout) view.findViewById(R.id.nine);
		nine.setOnClickListener(this);	
		zero = (TextView) view.findViewById(R.id.zero);
		zero.setOnClickListener(this);	
		delete = (RelativeLayout) view.findViewById(R.id.delete);
		delete.setOnClickListener(this);
	}
	
	/**
	 * Stores the new digit string and shows it; on reaching exactly six characters it opens the
	 * progress dialog and calls InitData. Example: with "12345" typed, pressing 6 gives length 6,
	 * so both run; delete then 7 reaches six again and runs them again.
	 */
	public void jisuan(String cuttedStr) {
		this.cuttedStr = cuttedStr;
		txtPwd.setText(cuttedStr);
		if (txtPwd.length() ==6) {
			ShowDialog(mContext);
			InitData();
			}		
	}
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, success or error, first closes the progress dialog opened in jisuan.
			DismissDialog();
			switch (msg.what) {
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
				ToastManager.TimeutToast(mContext);
				break;
			case HandlerValues.NETWORK_ERROR:
				ToastManager.NetWorkErrorToast(mContext);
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
			case HandlerValues.FAIL:
				cashFlowDataResponse = (CashFlowDataResponse) msg.obj;
				ToastManager.ShowToast(mContext, cashFlowDataResponse.getInfo());
				// Clearing both the string and the display lets the user retype all six digits.
				cuttedStr="";
				txtPwd.setText(cuttedStr);
				break;
			case HandlerValues.BACKMONEYSUCCESS:
				cashFlowDataResponse = (CashFlowDataResponse) msg.obj;
				passwordDialog.dismiss();
				// The caller receives result code 999 with the reply under "cashFlowDataResponse".
				setResult(999,new Intent().putExtra("cashFlowDataResponse", cashFlowDataResponse));
				RefundActivity.this.finish();
				break;	
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.one:
			// Digits beyond six are ignored; the same guard repeats for each key below.
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "1");}
			break;
		case R.id.two:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "2");}
			break;
		case R.id.three:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "3");}
			break;
		case R.id.four:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "4");}
			break;
		case R.id.five:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "5");}
			break;
		case R.id.six:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "6");}
			break;
		case R.id.seven:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "7");}
			break;
		case R.id.eight:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "8");}
			break;
		case R.id.nine:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "9");}
			break;
		case R.id.zero:
			if( cuttedStr.length()<6){
			jisuan(cuttedStr + "0");}
			break;
		case R.id.delete:
			// Delete on an empty string does nothing.
			if (cuttedStr.length() > 0) {
				jisuan(cuttedStr.substring(0, cuttedStr.length() - 1));
			}
			break;
		case R.id.dialog_back:
			// The old text view keeps its digits, but the next showInputPasswordDialog inflates a
			// new one.
			cuttedStr="";
			passwordDialog.dismiss();
			break;
		case R.id.btn_refund:
			// Text that is no plain decimal number, such as a lone ".", counts as no amount.
			if(!refundPrice.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")){
				ToastManager.ShowToast(mContext, "金额不能为空");
				}else if(Double.parseDouble(refundPrice.getText().toString())>Double.parseDouble(Allfee)/100){
					ToastManager.ShowToast(mContext, "金额超限");
				}					
				else{
					showInputPasswordDialog(mContext,refundPrice.getText().toString());	
				}	
			break;
		default:
			break;
		}
	}
}
