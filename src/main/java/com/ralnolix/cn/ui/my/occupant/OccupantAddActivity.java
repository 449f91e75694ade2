/*
 * Screen for entering an occupant's name and ID card number, either to create an occupant or to
 * edit or delete one passed in. The "soure" extra picks the mode in onCreate, and InitView sets
 * the title, the button text and whether the delete button shows. The title-right tap validates
 * the fields and calls InitDate, which sends an add or edit request, while okBtn sends a delete.
 * loginHandler receives each reply and finishes with result code 999 for an add, or 998 with a
 * "type" of "edit" or "delete", which OccupantSelectActivity reads.
 */
package com.ralnolix.cn.ui.my.occupant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.my.occupant.OccupantData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.StringUtil;

public class OccupantAddActivity extends ProgressActivity implements android.view.View.OnClickListener {

	private Context mContext;

	private EditText usernameEdit, useridEdit, phoneEdit;
	private Button okBtn;
	private ImageView back;
	private TextView title, titleRightTxt;
	Intent i;
	private OccupantData occupantData;
	/**
	 * Either "add" or "edit"; any "soure" extra other than "add" counts as edit. It is set before
	 * InitView, which reads it.
	 */
	private String soure;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.occupant_add);
		mContext = this;
		if (getIntent().getStringExtra("soure").equals("add")) {
			soure = "add";
		} else {
			soure = "edit";
			// Only edit mode reads the passed occupant; in add mode occupantData stays null until
			// a success reply sets it.
			occupantData = (OccupantData) getIntent().getSerializableExtra("occupantData");
		}

		InitView();
	}

	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		titleRightTxt = (TextView) findViewById(R.id.txt_title_right);
		titleRightTxt.setOnClickListener(this);
		back.setOnClickListener(this);
		// okBtn is the delete button: its click sends a delete request for occupantData's id, so
		// it is hidden in add mode, where there is no occupant.
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);

		if (soure.equals("add")) {
			okBtn.setVisibility(View.GONE);
			title.setText("新增入住人");
			titleRightTxt.setText("添加");
		} else {
			okBtn.setVisibility(View.VISIBLE);
			title.setText("编辑入住人");
			titleRightTxt.setText("保存");
		}

		usernameEdit = (EditText) findViewById(R.id.edit_username);
		useridEdit = (EditText) findViewById(R.id.edit_user_id);
		// Null in add mode, so the fields start empty.
		if (occupantData != null) {
			usernameEdit.setText(occupantData.getRealname());
			useridEdit.setText(occupantData.getIdentityCard());
		}

	}

	public void InitDate() {
		ShowDialog(mContext);
		// The request kind follows occupantData rather than soure: with an occupant present, the
		// edit request carries its id; otherwise a new occupant is added. The fields are sent as
		// typed, without the trim used in validation.
		if (occupantData != null) {
			String url = RequestEntityFactory.getInstance().OccupantEditEntity(
					StaticValues.token,
					occupantData.getId(),
					usernameEdit.getText().toString(),
					useridEdit.getText().toString());
			StartNetRequest(url, ConnectionConstant.OCCUPANTEDITREQUEST,
					loginHandler, mContext);
		} else {
			String url = RequestEntityFactory.getInstance().OccupantAddEntity(
					StaticValues.token, usernameEdit.getText().toString(),
					useridEdit.getText().toString());
			StartNetRequest(url, ConnectionConstant.OCCUPANTADDREQUEST,
					loginHandler, mContext);
		}

	}

	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Called first for every reply, so a failure also closes the progress dialog that
			// InitDate opened.
			DismissDialog();
			switch (msg.what) {

			// add or edit succeeded
			case HandlerValues.OCCUPANTADDSUCCESS:
				// The reply's occupant replaces the local one, so the caller receives the server's
				// version of it.
				occupantData = (OccupantData) msg.obj;
				i = new Intent();

				// Example: opened with soure "add", the result is 999 with only "occupantData";
				// opened for edit, it is 998 with "type" = "edit".
				if (soure.equals("add")) {
					i.putExtra("occupantData", occupantData);
					setResult(999, i);
				} else {
					i.putExtra("type", "edit");
					i.putExtra("occupantData", occupantData);
					setResult(998, i);
				}
				finish();
				ToastManager.ShowToast(mContext, "成功");
				break;

			// delete succeeded
			case HandlerValues.OCCUPANTDELETESUCCESS:
				ToastManager.ShowToast(mContext, "删除成功");
				i = new Intent();
				i.putExtra("type", "delete");
				// occupantData here is still the occupant that was sent for deletion, so the
				// caller can match it by id.
				i.putExtra("occupantData", occupantData);
				setResult(998, i);
				finish();
				break;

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

			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_ok:
			String delectStr = RequestEntityFactory.getInstance().OccupantDeleteEntity(
					occupantData.getId());
			StartNetRequest(delectStr, ConnectionConstant.OCCUPANTDELETEREQUEST, loginHandler, mContext);
			break;
			
		case R.id.back:
			finish();
			break;
			
		case R.id.txt_title_right:
			// The checks run in order and stop at the first failure, each with its own toast. A
			// request is sent only when the name and ID are non-blank and the ID passes
			// StringUtil.personIdValidation.
			if (usernameEdit.getText().toString().trim().equals("")) {
				ToastManager.ShowToast(mContext, "姓名不能为空");
			} else if (useridEdit.getText().toString().trim().equals("")) {
				ToastManager.ShowToast(mContext, "身份证不能为空");
			} else if (!StringUtil.personIdValidation(useridEdit.getText().toString().trim())) {
				ToastManager.ShowToast(mContext, "身份证不正确");
			} else InitDate();
			break;
		}
	}

}
