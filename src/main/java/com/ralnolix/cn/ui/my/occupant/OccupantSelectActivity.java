/*
 * Lists the user's occupants so one can be picked, leaving out any whose ids appear in the passed
 * "occupantsList". onCreate reads the extras, builds the views and requests the list, and
 * loginHandler filters the reply, marks the first row and hands the list to OccupantSelectAdapter.
 * Row taps from the adapter move the mark and update position, and edit-icon taps open
 * OccupantAddActivity, whose results are merged into the same list in onActivityResult. The OK
 * button returns the occupant at position under result code 999, with the "id" and "typeId" extras
 * passed back unchanged.
 */
package com.ralnolix.cn.ui.my.occupant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.ralnolix.cn.logic.response.order.Occupants;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

//入住人选择
public class OccupantSelectActivity extends ProgressActivity implements android.view.View.OnClickListener{

	private Context mContext;
	private LinearLayout linearLayout_loading_ptv;
	private TextView noNews;
	
	private OccupantSelectAdapter occupantAdapter;
	private ListView occupantLv;
	private Button okBtn;
	private ImageView back;
	private TextView title, titleRightTxt;
	
	/**
	 * Index in occupantDataList of the marked occupant. OK returns that row, so every change to
	 * the list or to the mark must keep position in step.
	 */
	int position = 0;
	Intent i ;
	private List<OccupantData> occupantDataList;
	private OccupantData occupantData;
	
	/**
	 * id and typeId are only carried from the opening intent back into the result; this screen
	 * does not otherwise use them.
	 */
	int id;
	String typeId;
	/**
	 * Occupants the caller has already chosen. Null when the extra is absent, and then nothing is
	 * filtered.
	 */
	List<Occupants> occupantsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.occupant_select);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		occupantLv = (ListView) findViewById(R.id.lv_occupant);
		mContext = this;
		// An empty list and its adapter stand until the list arrives, so an occupant added after a
		// failed load has a list to join.
		occupantDataList = new ArrayList<OccupantData>();
		occupantAdapter = new OccupantSelectAdapter(mContext, occupantDataList);
		occupantAdapter.addEListener(occupantListener);
		occupantLv.setAdapter(occupantAdapter);
		// Without extras, id stays 0 and typeId and occupantsList stay null.
		if(getIntent().getExtras() != null){
			id = getIntent().getExtras().getInt("id");
			occupantsList = (List<Occupants>) getIntent().getSerializableExtra("occupantsList");
			typeId = getIntent().getExtras().getString("typeId");
		}
		InitView();
		InitDate();
	}
	
	public void InitView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择入住人");
		titleRightTxt = (TextView) findViewById(R.id.txt_title_right);
		titleRightTxt.setText("新增");
		titleRightTxt.setOnClickListener(this);
		back.setOnClickListener(this);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		noNews = (TextView) findViewById(R.id.no_news_text);
	}

	public void InitDate() {
		String url = RequestEntityFactory.getInstance().OccupantListEntity(StaticValues.token);
		StartNetRequest(url, ConnectionConstant.OCCUPANTLISTREQUEST, loginHandler, mContext);
	}

	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DismissDialog();
			switch (msg.what) {
			// occupant list loaded
			case HandlerValues.OCCUPANTLISTSUCCESS:
				// The list returned by the server is changed in place: filtered, marked, and then
				// shared with the adapter. A null list is taken as empty.
				occupantDataList = msg.obj != null ? (List<OccupantData>) msg.obj : new ArrayList<OccupantData>();
				// leave out occupants that are already chosen
				if(occupantsList != null){
					// Each chosen occupant is compared by id with every row, and a matching row is
					// removed from the list.
					for (int i = 0; i < occupantsList.size(); i++) {
						for (int j = 0; j < occupantDataList.size(); j++) {
							if(occupantDataList.get(j).getId().equals(occupantsList.get(i).getId())){
								occupantDataList.remove(j);
							}
							}
					}
				}
				linearLayout_loading_ptv.setVisibility(View.GONE);
				// Both branches build a new adapter on the filtered list, replacing the
				// placeholder from onCreate; occupantDataList and the adapter then share one list
				// object.
				if (occupantDataList == null || occupantDataList.size() == 0) {
					noNews.setVisibility(View.VISIBLE);
					occupantLv.setVisibility(View.GONE);
					occupantAdapter = new OccupantSelectAdapter(mContext, occupantDataList);
					occupantAdapter.addEListener(occupantListener);
					occupantLv.setAdapter(occupantAdapter);
				}else{
					// The first row starts selected, matching position 0.
					occupantDataList.get(0).setTure(true);
					noNews.setVisibility(View.GONE);
					occupantLv.setVisibility(View.VISIBLE);
					occupantAdapter = new OccupantSelectAdapter(mContext, occupantDataList);
					occupantAdapter.addEListener(occupantListener);
					occupantLv.setAdapter(occupantAdapter);
				}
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

	E_Listener occupantListener = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {
			// The adapter sends the row's occupant and a source: the string "img" for the edit
			// icon, or the row view for a tap on the row.
			occupantData = (OccupantData) e.getObject();
			e.getSource();
			if (e.getSource().toString().equals("img")) {
				i = new Intent(mContext, OccupantAddActivity.class);
				i.putExtra("soure", "edit");
				i.putExtra("occupantData", occupantData);
				// This uses request code 998, but onActivityResult goes by the result code
				// OccupantAddActivity sets, not by this one.
				startActivityForResult(i, 998);
			}else {
				// Example: with ids [A, B, C] and A marked, tapping B gives marks [false, true,
				// false] and position 1.
				for (int i = 0; i < occupantDataList.size(); i++) {
					if(occupantDataList.get(i).getId().equals(occupantData.getId())){
						occupantDataList.get(i).setTure(true);
						position = i;
					}else {
						occupantDataList.get(i).setTure(false);
					}
				}
				occupantAdapter.refresh(occupantDataList);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_ok:
			// With no occupant to pick, the screen stays open.
			if (occupantDataList == null || occupantDataList.isEmpty()) {
				break;
			}
			occupantData = occupantDataList.get(position);
			i = new Intent();
			i.putExtra("typeId", typeId);
			i.putExtra("occupantData", occupantData);
			i.putExtra("id", id);
			setResult(999, i);
			finish();
			break;
			
		case R.id.back:
			finish();
			break;
			
		case R.id.txt_title_right:
			// OccupantAddActivity in add mode answers with result 999, handled in
			// onActivityResult.
			i = new Intent(mContext, OccupantAddActivity.class);
			i.putExtra("soure", "add");
			startActivityForResult(i, 999);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving OccupantAddActivity by back returns neither 999 nor 998, so data, which is then
		// absent, is never read.
		if (resultCode == 999) {
			noNews.setVisibility(View.GONE);
			occupantLv.setVisibility(View.VISIBLE);
			occupantData = (OccupantData) data.getExtras().get("occupantData");
			// The new occupant goes at the end. Marking row 0 makes it the selected row when the
			// list was empty, consistent with position 0.
			occupantDataList.add(occupantData);
			occupantDataList.get(0).setTure(true);
			occupantAdapter.refresh(occupantDataList);
		} else if (resultCode == 998) {
			String type = data.getExtras().getString("type");
			occupantData = (OccupantData) data.getExtras().get("occupantData");
			if (type.equals("edit")) {
				for (int i = 0; i < occupantDataList.size(); i++) {
					if(occupantDataList.get(i).getId().equals(occupantData.getId())){
						// The row is replaced by id, so it keeps its place and position needs no
						// change.
						occupantDataList.set(i, occupantData);
					}
				}
			} else {
				for (int i = 0; i < occupantDataList.size(); i++) {
					if(occupantDataList.get(i).getId().equals(occupantData.getId())){
						occupantDataList.remove(i);
						// position follows the selected occupant; if that one went, the first row
						// is selected, as after loading.
						if (i < position) {
							position--;
						} else if (i == position && !occupantDataList.isEmpty()) {
							position = 0;
							occupantDataList.get(0).setTure(true);
						}
					}
				}
			}
			// refresh hands the adapter the same list object and redraws it.
			occupantAdapter.refresh(occupantDataList);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
