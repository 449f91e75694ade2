/*
 * Fills a list of city names from CityData and reports row taps through one E_Listener. Each row
 * view is tagged with a map: "holder" holds the ViewHolder and "pld" holds the CityData the row
 * shows. The map is rewritten on every bind, so a click reports the city the row displays now,
 * even after Android recycles the view for another position.
 */
package com.ralnolix.cn.ui.ms_reserve.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.ms_reserve.city.CityData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter {

	private List<CityData> list ;
	private Context mContext;
	ViewHolder holder=null;
	private CityData cityData;
	
    
	public CityAdapter(Context mContext,List<CityData> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row only when it carries the tag map. Otherwise it inflates
		// select_city_list_item and stores a holder, with an empty-string "pld" until the bind
		// below.
		if(null != convertView && null!=convertView.getTag()){
			Map<String,Object> map=(HashMap<String,Object>)convertView.getTag();
			holder=(ViewHolder) map.get("holder");
		}else{
			convertView =LayoutInflater.from(mContext).inflate(R.layout.select_city_list_item, null);
			holder = new ViewHolder();
			holder.cityName=(TextView) convertView.findViewById(R.id.city_name);
			Map<String,Object> m=new HashMap<String, Object>();
			m.put("holder", holder);
			m.put("pld", "");
			convertView.setTag(m);
		}
		cityData=list.get(position);

		
		// Reads the city from the clicked view's tag rather than from the cityData field, because
		// that field holds whichever row was bound last.
		View.OnClickListener ocl=new View.OnClickListener() {

			public void onClick(View v) {
				Map<String,Object> m=(HashMap<String,Object>)v.getTag();
				notifyDemoEvent(new E_Event(v, (CityData)m.get("pld")));
			}
		};

		
		holder.cityName.setText(cityData.getName());
		Map<String,Object> m=(HashMap<String,Object>)convertView.getTag();
		// Putting the current city into "pld" on every bind keeps a recycled row's click payload
		// in step with its new position.
		m.put("pld", cityData);
		convertView.setTag(m);
		convertView.setOnClickListener(ocl);
		return convertView;
	}

	class ViewHolder {
		TextView cityName;
		Button btnImg;
	}

	E_Listener dl=null;
	/**
	 * Keeps only one listener; a later call replaces the earlier one.
	 */
	public void addEListener(E_Listener dls) {
		dl=dls; 
	}
	/**
	 * If no listener is registered, the event is dropped.
	 */
	public void notifyDemoEvent(E_Event event){ 
		if(dl!=null){
			dl.demoEvent(event);
		}
	}

}
