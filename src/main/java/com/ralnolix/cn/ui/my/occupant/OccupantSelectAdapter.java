/*
 * Draws the occupant rows for OccupantSelectActivity and reports taps through a single E_Listener.
 * Each row shows the name, one of two images chosen by isTure, and an edit icon. getView stores
 * each row's occupant in the tag maps of the row and of its edit icon. The shared click listener
 * reads the occupant from the clicked view's tag and calls notifyDemoEvent, and the listener tells
 * the two sources apart. The list is the activity's own object, so changes made there show after
 * refresh.
 */
package com.ralnolix.cn.ui.my.occupant;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.my.occupant.OccupantData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OccupantSelectAdapter extends BaseAdapter {

	/**
	 * Reused by each getView call; it is only valid for the row being bound.
	 */
	ViewHolder holder = null;
	private Context mContext;
	private List<OccupantData> list;
	/**
	 * Set to the row being bound on each getView call, so it cannot tell which row a later click
	 * came from; the click path uses the view tags instead.
	 */
	private OccupantData occupantData;

	E_Listener dl;

	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	/**
	 * With no listener set, the event is dropped.
	 */
	public void notifyDemoEvent(E_Event event) {
		if (dl != null) {
			dl.demoEvent(event);
		}
	}

	public OccupantSelectAdapter(Context mContext,
			List<OccupantData> occupantDataList) {
		this.mContext = mContext;
		this.list = occupantDataList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries a HashMap tag holding its ViewHolder under "holder", so the view
		// lookups are skipped.
		if (convertView != null && convertView.getTag() != null) {

			Map m = (HashMap) convertView.getTag();
			holder = (ViewHolder) m.get("holder");
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.occupant_select_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.imgEdit = (ImageView) convertView.findViewById(R.id.img_edit);
			Map m = new HashMap();
			m.put("holder", holder);
			m.put("pld", occupantData);
			convertView.setTag(m);
		}

		// Taken after the holder is ready; from here on, occupantData is this position's occupant.
		occupantData = list.get(position);

		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each view's tag map is filled at bind time, so a click gets the occupant shown
				// when that view was last bound.
				Map<String, Object> m = (HashMap<String, Object>) v.getTag();
				String type = m.get("type").toString();
				Log.d("json", type);
				if (type.equals("img")) {
					notifyDemoEvent(new E_Event("img", (OccupantData) m
							.get("pld")));
				} else {
					notifyDemoEvent(new E_Event(v, (OccupantData) m.get("pld")));
				}

			}
		};

		holder.name.setText(occupantData.getRealname());
		
		if (occupantData.isTure()) {
			holder.img.setImageResource(R.drawable.pic_10);
		} else {
			holder.img.setImageResource(R.drawable.pic_09);
		}

		Map<String, Object> imgEdit = new HashMap<String, Object>();
		imgEdit.put("type", "img");
		imgEdit.put("pld", occupantData);
		holder.imgEdit.setTag(imgEdit);
		holder.imgEdit.setOnClickListener(ocl);

		// The row's tag map is updated in place: "type" becomes "convertView" and "pld" becomes
		// this row's occupant, overwriting the value stored on inflation.
		Map mm = (HashMap) convertView.getTag();
		mm.put("type", "convertView");
		mm.put("pld", occupantData);
		convertView.setTag(mm);
		convertView.setOnClickListener(ocl);
		return convertView;
	}

	public void refresh(List<OccupantData> occupantDataList) {
		list = occupantDataList;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView name;
		ImageView img , imgEdit;
	}

}
