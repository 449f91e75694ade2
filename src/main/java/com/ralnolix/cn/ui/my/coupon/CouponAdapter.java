/*
 * Binds CouponData entries to coupon_item rows for the coupon screen, filling price, subtitle,
 * title, validity range and remark views. Row views are recycled through a ViewHolder kept in a
 * tag map under "type", with the row's CouponData stored under "data" on each bind. The list
 * reference given to the constructor is used directly, so changes made to it elsewhere appear
 * after notifyDataSetChanged or refresh. One listener can be set through addEListener and is
 * called by notifyDemoEvent.
 */
package com.ralnolix.cn.ui.my.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private Context mContext;
	private List<CouponData> list;
	private ImageView img;
	private String imgs;
	private SimpleDateFormat format;

	int width;
	private boolean hasMeasured = false;
	private boolean needImage = true;
	/**
	 * Holder of the last bound row; replaced on every getView call.
	 */
	ViewHolder holder = null;
	private HouseSearchData newsDta ;

	public CouponAdapter(Context context, List<CouponData> list) {
		this.mContext = context;
		this.list = list;
	}

	public CouponAdapter(Context context, List<CouponData> list,
			boolean needImage) {
		this.mContext = context;
		this.list = list;
		this.needImage = needImage;
	}

	E_Listener dl;

	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	public void notifyDemoEvent(E_Event event) {

		if (dl != null) {
			dl.demoEvent(event);
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; row data is available from the list or the row's tag map.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows find their views once; recycled rows reuse the holder from the tag map.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coupon_item, null);
			holder = new ViewHolder();
			holder.bgLlt = (LinearLayout) convertView.findViewById(R.id.llt_bg);
			holder.price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.subTitle = (TextView) convertView
					.findViewById(R.id.txt_subTitle);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.remark = (TextView) convertView
					.findViewById(R.id.txt_remark);
			
			HashMap<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			HashMap<String, Object> mm = (HashMap<String, Object>) convertView
					.getTag();
			holder = (ViewHolder) mm.get("type");
		}
		// Local value shadowing the field, taken from the list by position.
		CouponData newsDta=list.get(position);
		// The price view shows the coupon's name, and the remark view below repeats the subtitle.
		holder.price.setText(newsDta.getCoupon().getName());
		holder.subTitle.setText(newsDta.getCoupon().getSubTitle());
		holder.title.setText(newsDta.getCoupon().getTitle());
		// Validity is begin and end joined by a hyphen, e.g. begin "A" and end "B" show "A-B".
		holder.date.setText(newsDta.getBegin()+"-"+newsDta.getEnd());
		holder.remark.setText(newsDta.getCoupon().getSubTitle());
		// Updates "data" so the tag map always holds the coupon this row now shows.
		HashMap<String, Object> convert = (HashMap<String, Object>) convertView
				.getTag();
		convert.put("type",holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);
		
		return convertView;
	}

	// 优惠明细
	class ViewHolder {
		LinearLayout bgLlt;
		TextView price;
		TextView subTitle;
		TextView title;
		TextView date;
		TextView remark;
	
	}

	/**
	 * Same as notifyDataSetChanged; the activity calls it after merging a page into the shared
	 * list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
	
}
