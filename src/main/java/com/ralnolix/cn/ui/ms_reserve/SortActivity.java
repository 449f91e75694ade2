/*
 * Presents a two-row sort picker and returns the chosen sort direction to the activity that
 * started it. InitView builds the option list, binds it to a CasePopRightAdapter and registers
 * SortItemClickListener on the list view. Tapping row 0 ("智能排序", smart sorting) returns "DESC" and
 * tapping row 1 ("低价优先", lowest price first) returns "ASC". Both are returned in the "sortType"
 * extra with result code 777, and the activity then finishes. The back icon and the background
 * layout close the picker without calling setResult, so the caller gets Android's default canceled
 * result.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.uicomponent.CasePopRightAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortActivity extends Activity implements View.OnClickListener {
      private RelativeLayout btnSeqencing;
	  private ImageView back;
      private TextView titleText;
      
      CasePopRightAdapter casePopRightAdapter;
  	  private LinearLayout      popBgLlt;
      ListView lv_year;
      private RelativeLayout btnNear;
  	  /**
  	   * Last direction chosen, either "DESC" or "ASC". It is set only in SortItemClickListener,
  	   * just before the result is sent.
  	   */
  	  private String sortType;
  	  private Context mContext;
  	  int type;
  	  Bundle bundle = new Bundle();

    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_for_sorting);
		mContext=this;
		InitView();
        
	}
	
	//初始化源数据
	int height;
	 /**
	  * Must run after setContentView, because every findViewById here looks in the
	  * popupwindow_for_sorting layout.
	  */
	 public void InitView(){
		 back=(ImageView) findViewById(R.id.back);
		 back.setOnClickListener(this);
		 titleText=(TextView) findViewById(R.id.title);
		 titleText.setText("查询结果");
         btnNear=(RelativeLayout) findViewById(R.id.btn_near);
         btnNear.setOnClickListener(this);
		btnSeqencing=(RelativeLayout) findViewById(R.id.btn_seqencing);
		btnSeqencing.setOnClickListener(this);
		lv_year=(ListView) findViewById(R.id.lv_year);
       	popBgLlt		=	(LinearLayout) this.findViewById(R.id.llt_pop_bg);
 		// A tap on the area around the list closes the picker like the back icon does, with no
 		// result.
 		popBgLlt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 finish();
			}
		});
		
		 // Row order here is the contract with SortItemClickListener: index 0 must be the
		 // descending option and index 1 the ascending one. Row 0 starts checked.
		 if(track==null){
			  track=new 	ArrayList<QueryResultActivity.Track>();
               QueryResultActivity.Track t=new QueryResultActivity.Track();
				t.setStr("智能排序");
				t.setCheck(true);
				track.add(t);
				 t=new QueryResultActivity.Track();
				 t.setStr("低价优先");
	             track.add(t);
		 }
		
		 // The adapter shows the two options, each row a sixteenth of the screen height high, as
		 // in QueryResultActivity's sorting popup.
		 height = getWindowManager().getDefaultDisplay().getHeight();
		 casePopRightAdapter = new CasePopRightAdapter(mContext, track, height / 16);
		 lv_year.setAdapter(casePopRightAdapter);
		
	        lv_year.setOnItemClickListener(new SortItemClickListener());	
	
		
	 }
	 Intent i ;
	 List<QueryResultActivity.Track> track;
	
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Maps the tapped row position to a sort direction, marks only that row checked and ends the
	 * activity with the result.
	 */
	class SortItemClickListener implements AdapterView.OnItemClickListener
    {

		
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			// Example: a tap on the second row gives position 1, so track[1] becomes checked,
			// track[0] unchecked, and the caller receives sortType "ASC".
			switch (position) {
			case 0:
				track.get(0).setCheck(true);
				track.get(1).setCheck(false);
				sortType = "DESC";
                i = new Intent();
                i.putExtra("sortType", sortType);
				// Both rows use code 777, so the caller tells them apart only by the "sortType"
				// extra.
				setResult(777, i);
				finish();
				break;
			case 1:
				
				track.get(1).setCheck(true);
				track.get(0).setCheck(false);
				sortType = "ASC";
				i = new Intent();
				i.putExtra("sortType", sortType);
				setResult(777, i);
		
				finish();
				
				break;
				
 		
			// The list has only two rows, so any other position leaves the picker open.
			default:
				break;
			}
			
		}

		public SortItemClickListener()
		{
			
		}
    }
	
	/**
	 * Holds a label and a checked flag; isCheck starts false. Being Serializable, an instance can
	 * be placed in an Intent or Bundle.
	 */
	public class Track implements Serializable{

		String str;
		boolean isCheck=false;
		public String getStr() {
			return str;
		}
		public void setStr(String str) {
			this.str = str;
		}
		public boolean isCheck() {
			return isCheck;
		}
		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
	}
	
	
}
