/*
 * List adapter that shows each AreaData as a title over an image and reports row clicks to a
 * single E_Listener. Each row view carries a HashMap tag holding its ViewHolder under "type" and
 * its current AreaData under "data". getView refreshes both on every bind, and the click listener
 * reads the item back from that tag. The adapter keeps the caller's list itself, so the owner
 * changes that list and then calls refresh to redraw.
 */
package com.ralnolix.cn.ui.area;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.area.AreaData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.commonutil.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaAdapter extends BaseAdapter {

    private Context mContext;
    private List<AreaData> list;

    private boolean needImage = true;
    int width;
    ViewHolder holder = null;


    public AreaAdapter(Context context, List<AreaData> list) {
        this.mContext = context;
        this.list = list;
    }

    public AreaAdapter(Context context, List<AreaData> list, boolean needImage) {
        this.mContext = context;
        this.list = list;
        this.needImage = needImage;
    }


    private AreaData newsDta;
    E_Listener dl;


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addEListener(E_Listener dls) {
        this.dl = dls;
    }

    /**
     * Does nothing until a listener has been added.
     */
    public void notifyDemoEvent(E_Event event) {
        if (dl != null) {
            dl.demoEvent(event); // 由demoEvent通知监听器
        }
    }

    @Override
    public int getCount() {
        // Reads the shared list on each call, which is why any change to that list must be
        // followed by refresh.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private SimpleDateFormat format;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated; recycled rows reuse the holder stored in their tag. The
        // "data" entry put here is overwritten further down before the row is returned.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.area_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.txt_title);


            HashMap<String, Object> convert = new HashMap<String, Object>();

            convert.put("type", holder);
            convert.put("data", newsDta);
            convertView.setTag(convert);
        } else {
            holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag()).get("type");
        }

        final View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is taken from the clicked view's tag rather than from position, so a
                // recycled row always reports the item it currently shows.
                Map<String, Object> mm = (HashMap<String, Object>) v.getTag();
                String type = mm.get("type").toString();
                AreaData reData = (AreaData) mm.get("data");
                notifyDemoEvent(new E_Event("convertView", reData));
            }

        };

        AreaData newsDta = list.get(position);
        holder.title.setText(newsDta.getTitle());

        // A null or empty path shows the imgbg colour instead of loading an image, which also
        // clears any picture a recycled row still holds.
        if (newsDta.getHeadPic().getPath() == null || "".equals(newsDta.getHeadPic().getPath())) {
            holder.img.setImageResource(R.color.imgbg);
        }else{
            AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.img, newsDta.getHeadPic().getPath(), true);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
        // The height is recomputed on every bind from StaticValues.width, through
        // StringUtil.getHeight with 210 and 345.
        params.height = (int) StringUtil.getHeight(210, 345, StaticValues.width);
        holder.img.setLayoutParams(params);


        Map<String,Object> convert = (HashMap<String, Object>) convertView.getTag();
        convert.put("type", holder);
        convert.put("data",newsDta);
        convertView.setTag(convert);

        convertView.setOnClickListener(ocl);

        return convertView;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it as month-day hour:minute. If the text
     * fails to parse, date1 keeps the current time, so the current moment is formatted instead.
     * The pattern is stored in the shared format field, which is replaced on each call.
     */
    public String timeTOString(String time) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("MM");
        Date date1 = new Date();
        try {
            date1 = format1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String month = format2.format(date1);
        if (month == "11" || month == "12" || month == "10") {
            format = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            format = new SimpleDateFormat("M-dd HH:mm");
        }
        String dateString = format.format(date1);
        return dateString;
    }

    /**
     * Redraws rows from the shared list after the owner has changed it.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    class ViewHolder {
        private ImageView img;
        private TextView title;
    }

    /**
     * Width in pixels of the default display, read from the WindowManager's display metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
