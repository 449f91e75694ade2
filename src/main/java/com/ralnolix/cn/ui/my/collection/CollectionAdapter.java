/*
 * Binds a list of saved house entries to query_result_item rows, showing each house's name,
 * address, minimum price, tag chips and first photo. getView reuses recycled rows through a
 * ViewHolder kept in a tag map under "type", and refreshes that map's "data" entry with the row's
 * HouseSearchData on every bind. A row click reads the tag back and forwards an E_Event to the
 * single listener set by addEListener. timeTOString and getScreenWidth are standalone helpers that
 * share no state with the binding path.
 */
package com.ralnolix.cn.ui.my.collection;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.HouseData;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.commonutil.StringUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<HouseData> list;
	private ImageView img;
	private String imgs;
	private SimpleDateFormat format;
	private TextView tv;
	
	int width;
	private boolean hasMeasured = false;
	private boolean needImage = true;
	/**
	 * Holder of the row most recently bound; getView overwrites it on every call, so it only
	 * describes the row during one bind.
	 */
	ViewHolder holder = null;
	private HouseSearchData  newsDta;

	public CollectionAdapter(Context context, List<HouseData> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.list = list;
	}

	public CollectionAdapter(Context context, List<HouseData> list,
			boolean needImage) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.list = list;
		this.needImage = needImage;
	}

	/**
	 * Only one listener is kept; a second addEListener call replaces the first.
	 */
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
		// Always returns null, so row data has to be read from the list or from the view's tag map
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
   
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row looks up its child views once and stores them in the tag map; a recycled row
		// takes the holder back from that map.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.query_result_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.address = (TextView) convertView
					.findViewById(R.id.txt_ms_address);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.minPrice = (TextView) convertView
					.findViewById(R.id.txt_min_price);
			holder.historicalMsFlowlayout = (TagFlowLayout) convertView
					.findViewById(R.id.flowlayout_historical_ms);
			HashMap<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			HashMap<String, Object> mm = (HashMap<String, Object>) convertView
					.getTag();
			holder = (ViewHolder) mm.get("type");
		}

		// Built on each bind but reads everything from the clicked view's tag, so it reports the
		// row's current data rather than values captured here.
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> mm = (HashMap<String, Object>) v
						.getTag();
				String type = mm.get("type").toString();
				HouseSearchData reData = (HouseSearchData) mm.get("data");

				// Only a tag whose "type" string is "img" sends the view itself as the event
				// source; any other sends the string "convertView", which listeners compare
				// against.
				if (type.equals("img")) {
					notifyDemoEvent(new E_Event(v, reData));
				} else {
					notifyDemoEvent(new E_Event("convertView", reData));
				}

			}

		};
		// Local value shadowing the field, captured by the tag click listener and tag adapter
		// below, so each row's callbacks see that row's house.
		HouseSearchData newsDta = list.get(position).getHouse();

		holder.name.setText(newsDta.getName());
		holder.address.setText(newsDta.getAddress());
		holder.minPrice.setText(newsDta.getMinPrice() + "");
		holder.historicalMsFlowlayout
				.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

					@Override
					public boolean onTagClick(View view, int position,
							FlowLayout parent) {

						// Shows the text of the tapped chip by indexing the same tag list the
						// adapter below is built from.
						Toast.makeText(
								mContext,
								StringUtil.GetString(newsDta.getTags()).get(
										position), Toast.LENGTH_SHORT).show();
						return true;
					}
				});

		// A new TagAdapter is set on every bind so a recycled row's chips are replaced by this
		// house's tags.
		holder.historicalMsFlowlayout.setAdapter(new TagAdapter<String>(
				StringUtil.GetString(newsDta.getTags())) {

			@Override
			public View getView(FlowLayout parent, int position, String s) {
				// Inflated against the flow layout without attaching, so layout params come from
				// it while TagFlowLayout adds the view itself.
				tv = (TextView) mInflater.inflate(R.layout.search_txt2,
						holder.historicalMsFlowlayout, false);
				tv.setText(s);
				return tv;
			}
		});

		// A recycled row keeps its old image, so the else branch resets it to the background color
		// when the house has no photos.
		if (newsDta.getPhotos() != null
				&& newsDta.getPhotos().size() > 0) {
			AsyncImageLoader.getInstance(mContext).displayBitmap(
					mContext,
					holder.img,
					newsDta.getPhotos().get(0).getPicture().getPath(), true);
		} else {
			holder.img.setImageResource(R.color.imgbg);
		}

		// Rewrites the "data" entry so the click listener reports this position's house, not the
		// one the recycled row showed earlier.
		HashMap<String, Object> convert = (HashMap<String, Object>) convertView
				.getTag();
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);
		convertView.setOnClickListener(ocl);

		return convertView;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string and formats it as month-day hour:minute; if parsing
	 * fails the stack trace is printed and the current time is formatted instead. The chosen
	 * pattern is kept in the shared format field.
	 */
	public String timeTOString(String time) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("MM");
		Date date = new Date();
		try {
			date = format1.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String month = format2.format(date);
		if (month == "11" || month == "12" || month == "10") {
			format = new SimpleDateFormat("MM-dd HH:mm");
		} else {
			format = new SimpleDateFormat("M-dd HH:mm");
		}
		return format.format(date);
	}

	class ViewHolder {
		TextView name;
		ImageView img;
		TextView address;
		TextView minPrice;
		TagFlowLayout historicalMsFlowlayout;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Returns the default display's width in pixels, read into fresh DisplayMetrics.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}
