/*
 * Binds CommentData items to comment_item rows: the avatar, a NineGridlayout of photos, the
 * username, the time and the text. Each row view is tagged with a map that holds the ViewHolder
 * under "type" and the row's comment under "data". The map is refreshed on every bind, so a
 * recycled view always carries its current comment. The adapter reads the list it was given, so
 * its owner can change that list in place and call refresh(). refresh(List) swaps in a different
 * list. One E_Listener, set by addEListener, receives events through notifyDemoEvent.
 */
package com.ralnolix.cn.ui.ms_reserve.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.comment.CommentData;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.ui.uicomponent.NineGridlayout;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {
	private ImageView img;
	private CommentData newsDta;
	private Context mContext;
	private List<CommentData> list;
	private String imgs;
	private boolean needImage = true;
	private SimpleDateFormat format;

	public CommentAdapter(Context mContext, List<CommentData> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Same as the two-argument constructor, but also sets needImage, which otherwise stays true.
	 */
	public CommentAdapter(Context mContext, List<CommentData> list,
			boolean needImage) {
		this.mContext = mContext;
		this.list = list;
		this.needImage = needImage;

	}

	public int getCount() {

		return list.size();
	}

	/**
	 * Returns null for every position, so callers must look items up in their own list by
	 * position.
	 */
	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return position;
	}

	 int width;
	 private boolean hasMeasured = false;
	/**
	 * New rows are inflated and given a fresh holder, and recycled rows take theirs from the tag's
	 * "type" entry. The holder field is reassigned on each call, so it is valid only during the
	 * current bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
		
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comment_item, null);
			
			holder = new ViewHolder();
			holder.nineGridlayout=(NineGridlayout) convertView.findViewById(R.id.llt_nine_grid);
			holder.img = (ImageView) convertView.findViewById(R.id.img_user);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.remark = (TextView) convertView.findViewById(R.id.txt_remark);
			
			
			
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			// The newsDta field is shadowed by the local declared further down. This entry is
			// overwritten with the row's real comment before getView returns.
			convert.put("data", this.newsDta);
			convertView.setTag(convert);

		} else {
			Map<String, Object> convert = (HashMap<String, Object>) convertView.getTag();
			holder = (ViewHolder) convert.get("type");
		}
		
		
		View.OnClickListener ocl = new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, Object> mm = (HashMap<String, Object>) v.getTag();
				String type = mm.get("type").toString();
				CouponData reData = (CouponData) mm.get("data");
				if (type.equals("img")) {
					notifyDemoEvent(new E_Event(v, reData));
				} else {
					notifyDemoEvent(new E_Event("convertView", reData));
				}
			}
		};
		
		
		CommentData newsDta = list.get(position);
		// An avatar is loaded asynchronously from its path. Without one, the imgbg color is set,
		// which also replaces any avatar left over in a recycled row.
		if(newsDta.getProfile().getAvatar()!=null && !"".equals(newsDta.getProfile().getAvatar())){
			AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
					holder.img, newsDta.getProfile().getAvatar().getPath(), true);
		}else{
			holder.img.setImageResource(R.color.imgbg);
		}
		// A comment without photos empties the grid, so a recycled row keeps no earlier images.
		if(!newsDta.getPhotos().isEmpty()){
		holder.nineGridlayout.setImagesData(newsDta.getPhotos());
		}else{
		holder.nineGridlayout.setImagesData(null);
		}
		// Each comment is expected to have a profile with a member, since the username is read
		// through both.
		holder.name.setText(newsDta.getProfile().getMember().getUsername());
		holder.date.setText(newsDta.getInTime());
		holder.remark.setText(newsDta.getContent());
		
		
		// The tag is refreshed so that "data" always matches the position just bound.
		Map<String, Object> convert = (HashMap<String, Object>) convertView.getTag();
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);

		return convertView;
	}

	/**
	 * After this the adapter reads the new list, so later changes to the old list no longer
	 * appear.
	 */
	public void refresh(List<CommentData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Redraws from the list already held. CommentActivity mutates that shared list and then calls
	 * this.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	ViewHolder holder = null;

	class ViewHolder {
		ImageView img;
		NineGridlayout nineGridlayout;
		TextView name;
		TextView date;
		TextView remark;
	}

	E_Listener dl;

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	/**
	 * When no listener has been set, the event is dropped.
	 */
	public void notifyDemoEvent(E_Event event) {
		if (dl != null) {
			dl.demoEvent(event);
		}
	}

}
