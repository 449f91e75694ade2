/*
 * Adapts a list of Track entries into rows that show each entry's text and an icon that is visible
 * only when the entry is checked. getView inflates a row only when no recycled view is given and
 * stores a holder with the row's two child views as that row's tag. Later calls reuse the holder
 * from the tag. refresh swaps in a new list and asks the attached list view to rebind.
 */
package com.ralnolix.cn.ui.uicomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.ms_reserve.QueryResultActivity;

import java.util.List;

public class CasePopRightAdapter extends BaseAdapter {
	List<QueryResultActivity.Track> list;
	Context mContext;
	/**
	 * Holds whichever row holder was bound last; every getView call overwrites it.
	 */
	YearViewLfet viewHolder;
	int minimumHeight;

	public CasePopRightAdapter(Context mContext, List<QueryResultActivity.Track> list, int minimumHeight) {
		this.mContext = mContext;
		this.list = list;
		this.minimumHeight = minimumHeight;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.clas_year, null);

			// Only newly inflated rows get the minimum height from the constructor; recycled rows
			// already carry it.
			convertView.setMinimumHeight(minimumHeight);
			/**得到各个控件的对象*/
			viewHolder = new YearViewLfet();

			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_clas_right);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);

		} else {
			// A recycled row reuses the holder saved at inflation, so findViewById is skipped.
			viewHolder = (YearViewLfet) convertView.getTag();
		}

		/**设置资源 */
		viewHolder.tv.setText(list.get(position).getStr());

		/**显示图标*/
		if (list.get(position).isCheck()) {
			// Visibility is set in both branches because a recycled row keeps the previous entry's
			// icon state.
			viewHolder.img.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Keeps the given list reference as it is; notifyDataSetChanged makes the view query getCount
	 * and getView again.
	 */
	public void refresh(List<QueryResultActivity.Track> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
