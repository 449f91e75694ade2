/*
 * Feeds a ListView with coupon rows from a List of CouponData. Each row is inflated from
 * coupon_yhq_item, and its child views are cached in a ViewHolder kept under "type" in a HashMap
 * tag on the row. getView fills the row from the item at its position and picks one of two
 * drawables from the item's isCheck flag. It attaches one click listener to both the row and its
 * image, and a click reads the "data" entry of the clicked view's tag map and hands it to the
 * registered E_Listener through notifyDemoEvent. refresh redraws, optionally after swapping in a
 * new list.
 */
package com.ralnolix.cn.ui.my.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponYhqAdapter extends BaseAdapter{
	
	
	 E_Listener  dl; 
	 
	/**
	 * Backing rows, held by reference: getCount reads its size on every call, and changes made to
	 * the list elsewhere show after refresh().
	 */
	private List<CouponData> list;
	private HouseSearchData newsDta;
	private ImageView img;
	private String imgs;
	private SimpleDateFormat format;
	int width;
	

	private boolean hasMeasured = false;
	private Context mContext;
	// 判断该listView只要文字信息，还是图文并茂的
	private boolean needImage = true;
	ViewHolder holder = null;

	public CouponYhqAdapter(Context context, List<CouponData> list) {
		mContext = context;
		this.list = list;
	}

	public CouponYhqAdapter(Context context, List<CouponData> list, boolean needImage) {
		mContext = context;
		this.list = list;
		this.needImage = needImage;
	}  
	
	
	/**
	 * 添加 Event Listener
	 * @param dls 
	 */
	public void addEListener(E_Listener dls){
		// Only one listener is kept; a later call replaces the earlier one.
		this.dl = dls;
	}
	
	/**
	 * 触发 Event Listener
	 * @param e  事件 
	 */
	public void notifyDemoEvent(E_Event e) {
	    // With no listener registered, events are dropped.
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
		// The row's position doubles as its id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// children are looked up once; a recycled row gets its holder back from the "type" entry
		// of its tag map.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_yhq_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.subTitle=(TextView) convertView.findViewById(R.id.txt_subTitle);
			holder.title=(TextView) convertView.findViewById(R.id.txt_title);
			holder.date=(TextView) convertView.findViewById(R.id.txt_date);
			holder.remark=(TextView) convertView.findViewById(R.id.txt_remark);
			Map<String, Object> convert = new HashMap<String, Object>(); 
			convert.put("type", holder);
			// The "data" entry set here is overwritten with the row's own item later in getView,
			// before any click can read it.
			convert.put("data", newsDta);
			convertView.setTag(convert);
        } else {
        	holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag()).get("type");
        }
		
		 // Both the row and the image send an event with source "convertView" and the item from
		 // their own tag's "data" entry, so the source string alone does not tell a listener which
		 // of the two was clicked.
		 View.OnClickListener ocl  = new View.OnClickListener() {        	 
		    	 public void onClick(View v) {
		    		 Map<String, Object> mm =(HashMap<String, Object>) v.getTag(); 
		    		 String type = mm.get("type").toString();
		    		 CouponData reData =(CouponData) mm.get("data");
			    	 notifyDemoEvent(new E_Event("convertView", reData)); 
		         }
		 };
		
		final CouponData newsDta = list.get(position);
		
		// Checked items show pic_10 and others pic_09; the image is set on every bind so a
		// recycled row never keeps the previous item's state.
		if(newsDta.isCheck()){
			holder.img.setImageResource(R.drawable.pic_10);
		}else{
			holder.img.setImageResource(R.drawable.pic_09);
		}
		
		// The image gets its own tag map, with "type" set to the string "img", so onClick can cast
		// either view's tag to a map and find "data" in it.
		Map<String, Object> img = new HashMap<String, Object>(); 
		img.put("type", "img");
		img.put("data", newsDta);
		holder.img.setTag(img);
		holder.img.setOnClickListener(ocl);
		
		
		holder.price.setText(newsDta.getCoupon().getName());
		holder.subTitle.setText(newsDta.getCoupon().getSubTitle());
		holder.title.setText(newsDta.getCoupon().getTitle());
		// Begin and end are joined with a hyphen exactly as CouponData returns them, e.g. begin X
		// and end Y show as "X-Y".
		holder.date.setText(newsDta.getBegin()+"-"+newsDta.getEnd());
		holder.remark.setText(newsDta.getCoupon().getSubTitle());
		// The tag map is reused and updated, so "data" points at the item just bound to this
		// possibly recycled row.
		Map<String, Object> convert = ((HashMap<String, Object>) convertView.getTag());
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);
		//只是传递引用
		convertView.setOnClickListener(ocl);
		return convertView;
	}

	class ViewHolder {
		TextView title,date,price,subTitle,remark;
		ImageView  img;
	}
	

	//刷新界面
	public void refresh(List<CouponData> list) {
		// Replaces the list reference and then redraws; the no-argument form redraws the current
		// list after it was changed in place.
		this.list = list;
		this.notifyDataSetChanged();
	}

	//刷新界面
	public void refresh() {
		this.notifyDataSetChanged();
	}
	
}
