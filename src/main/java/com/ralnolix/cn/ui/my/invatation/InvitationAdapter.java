/*
 * Binds invitation records to invitation_item rows, showing each item's in-time and username.
 * Child views are cached in a ViewHolder kept under "type" in a HashMap tag on each row, and the
 * same map holds the bound item under "data". A click on a row reads that map and passes the item
 * to the listener set by addEListener, as an E_Event with source "convertView". refresh redraws,
 * optionally after swapping in a new list.
 */
package com.ralnolix.cn.ui.my.invatation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.my.invitation.InvitationData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvitationAdapter extends BaseAdapter{
	
	
	 E_Listener  dl; 
	 
	private List<InvitationData> list;
	private InvitationData newsDta;
	private ImageView img;
	private String imgs;
	private SimpleDateFormat format;
	/**
	 * Set from the first constructor's type argument; the other constructor leaves it null.
	 */
	private String typeStr;
	
	
	

	int width;
	

	private boolean hasMeasured = false;
	private Context mContext;
	private boolean needImage = true;
	ViewHolder holder = null;

	/**
	 * InvitationActivity passes its own list, so items it adds or clears in place show up after
	 * refresh().
	 */
	public InvitationAdapter(Context context, List<InvitationData> list,String type) {
		mContext = context;
		this.list = list;
		this.typeStr=type;
	}

	public InvitationAdapter(Context context, List<InvitationData> list,boolean needImage) {
		mContext = context;
		this.list = list;
		this.needImage = needImage;
	}  
	
	
	/**
	 * 添加 Event Listener
	 * @param dls 
	 */
	public void addEListener(E_Listener dls){
		// A single listener is held; setting another replaces it, and notifyDemoEvent skips the
		// call while it is null.
		this.dl = dls;
	}
	
	/**
	 * 触发 Event Listener
	 * @param e  事件 
	 */
	public void notifyDemoEvent(E_Event e) {
	    if (dl != null) {
	    	 dl.demoEvent(e);
	    }
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; a recycled row's holder is taken back from
		// its tag map.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.invitation_item, null);
			holder = new ViewHolder();
			holder.dateTxt=(TextView) convertView.findViewById(R.id.txt_time);
			holder.nameTxt=(TextView) convertView.findViewById(R.id.txt_name);
			Map<String, Object> convert = new HashMap<String, Object>(); 
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
        } else {
        	holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag()).get("type");
        }
		
		 // The listener reads only the clicked view's tag, so although one is built on each bind,
		 // they all behave alike.
		 View.OnClickListener ocl  = new View.OnClickListener() {        	 
		    	 public void onClick(View v) {
		    		 Map<String, Object> mm =(HashMap<String, Object>) v.getTag(); 
		    		 String type = mm.get("type").toString();
		    		 InvitationData reData =(InvitationData) mm.get("data");
			    	 notifyDemoEvent(new E_Event("convertView", reData)); 
		         }
		 };
		
		final InvitationData newsDta = list.get(position);
		holder.dateTxt.setText(newsDta.getInTime());
		holder.nameTxt.setText(newsDta.getUsername());
		// The tag map is updated on every bind so a recycled row reports its current item, not the
		// one it first showed.
		Map<String, Object> convert = ((HashMap<String, Object>) convertView.getTag());
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);
		//只是传递引用
		convertView.setOnClickListener(ocl);
		return convertView;
	}

	class ViewHolder {
		TextView dateTxt,nameTxt;
	}
	

	//刷新界面
	public void refresh(List<InvitationData> list) {
		// Replaces the list reference; InvitationActivity instead edits its list in place and
		// calls the no-argument form.
		this.list = list;
		this.notifyDataSetChanged();
	}

	//刷新界面
	public void refresh() {
		this.notifyDataSetChanged();
	}
	
}
