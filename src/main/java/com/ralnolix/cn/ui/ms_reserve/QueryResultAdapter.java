/*
 * Binds a list of HouseSearchData search results to rows of the query_result_item layout, showing
 * name, address, minimum price, a tag cloud and a picture per row. getView inflates or reuses a
 * row, caches its views in a ViewHolder kept inside a map set as the row's tag, then binds the
 * item at the given position and attaches a click listener. Row clicks are forwarded through
 * notifyDemoEvent to the single E_Listener registered with addEListener, so that listener must be
 * set before clicks can reach anything.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.common.StaticValues;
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
import java.util.Map;

public class QueryResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<HouseSearchData> list;
    int width;
    private SimpleDateFormat format;
    private ImageView img;
    private String imgs;
    private TextView tv;
    private boolean hasMeasured = false;
    private boolean needImage = true;
    ViewHolder holder = null;
    private HouseSearchData newsDta;
    E_Listener dl;

    /**
     * The context is used for inflating rows and tag views, for toasts and for the image loader;
     * the list is held by reference, so callers that change it should call refresh afterwards.
     */
    public QueryResultAdapter(Context context,
                              List<HouseSearchData> contents) {
        mContext = context;
        this.list = contents;
    }

    public QueryResultAdapter(Context context,
                              List<HouseSearchData> contents, boolean needImage) {
        mContext = context;
        this.list = contents;
        this.needImage = needImage;
    }
 /**
  * Only one listener is kept; a second call replaces the first.
  */
 public void addEListener(E_Listener dls) {
        this.dl = dls;
    }

    /**
     * Events raised before a listener is registered are dropped silently.
     */
    public void notifyDemoEvent(E_Event event) {
        if (dl != null) {
            dl.demoEvent(event);
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null for every position, so row data reaches callers only through the E_Event passed
     * to the listener.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-row view cache stored in the row's tag map under "type", so findViewById runs only when
     * a row is first inflated.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
        TextView address;
        TextView minPrice;
        TagFlowLayout historicalMsFlowlayout;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map<String, Object> ma = new HashMap<String, Object>();

        // On first inflation the views are looked up once and packed into a fresh map; a recycled
        // row gets its holder back from that map.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.query_result_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.address = (TextView) convertView.findViewById(R.id.txt_ms_address);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.minPrice = (TextView) convertView.findViewById(R.id.txt_min_price);
            holder.historicalMsFlowlayout = (TagFlowLayout) convertView.findViewById(R.id.flowlayout_historical_ms);
            ma.put("type", holder);
            ma.put("data", newsDta);

            convertView.setTag(ma);
        } else {
            ma = (HashMap<String, Object>) convertView.getTag();
            holder = (ViewHolder) ma.get("type");

        }
        // A new listener is built on every bind; it reads the clicked view's tag map, so the data
        // it forwards is whatever was stored last for that row.
        View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> mm = (Map<String, Object>) v.getTag();
                // The row's tag holds the ViewHolder under "type", and its string form is what is
                // compared with "img"; any other value sends an event labelled "convertView" with
                // the row's HouseSearchData.
                String type = mm.get("type").toString();
                HouseSearchData reData = (HouseSearchData) mm.get("data");
                if (type.equals("img")){
                    //传递参数
                    notifyDemoEvent(new E_Event(v, reData));
                } else {
                    notifyDemoEvent(new E_Event("convertView", reData));
                }
            }
        };

        // Final local so the tag click listener below captures this row's item.
        final HouseSearchData newsDta = list.get(position);
        holder.name.setText(newsDta.getName());
        holder.address.setText(newsDta.getAddress());
        holder.minPrice.setText(newsDta.getMinPrice()+"");
        // Tapping a tag shows its text in a toast; the tag list is rebuilt from getTags() through
        // StringUtil.GetString on each tap and indexed by the tapped position.
        holder.historicalMsFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                Toast.makeText(mContext,StringUtil.GetString(newsDta.getTags()).get(position),Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // A new TagAdapter on each bind replaces the tags of the row's previous item when the view
        // is recycled; each tag is a search_txt2 TextView inflated with the flow layout as parent
        // but not attached to it.
        holder.historicalMsFlowlayout.setAdapter(new TagAdapter<String>(StringUtil.GetString(newsDta.getTags()))
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.search_txt2, holder.historicalMsFlowlayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // When photos are present the picture path is loaded asynchronously; otherwise the row
        // shows the imgbg colour, which also clears an image left over from a recycled row.
        if (newsDta.getPhotos() != null && !"".equals(newsDta.getPhotos())) {
            AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
                    holder.img,  newsDta.getPicture().getPath(), true);
        } else {
            holder.img.setImageResource(R.color.imgbg);

        }

        // The image height is recomputed on every bind from the screen width held in StaticValues
        // through StringUtil.getHeight, so every row gets the same height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
        params.height = (int) StringUtil.getHeight(210, 345, StaticValues.width);
        holder.img.setLayoutParams(params);

        // The current item is written into the row's tag map on every bind, replacing the value
        // from the row's previous use, so the click listener forwards the data now shown.
        ma = (HashMap) convertView.getTag();
        ma.put("type", holder);
        ma.put("data", newsDta);
        convertView.setTag(ma);
        convertView.setOnClickListener(ocl);
        return convertView;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string into month, day, hour and minute text; if parsing
     * fails the stack trace is printed and the current time is formatted instead. The chosen
     * pattern is kept in the format field.
     */
    @SuppressLint("SimpleDateFormat")
    public String timeTOString(String newsPublishedTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat df1 = new SimpleDateFormat("MM");// 设置日期格式

        Date date = new Date();// new Date()为获取当前系统时间

        try {
            date = df.parse(newsPublishedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String s = df1.format(date);
        String t;
        // Picks a two-digit month pattern or a single-digit one based on the month text.
        if (s == "11" || s == "12" || s == "10")
            format = new SimpleDateFormat("MM-dd HH:mm");
        else
            format = new SimpleDateFormat("M-dd HH:mm");

        t = format.format(date);
        return t;
    }

    /**
     * Call after changing the list passed to the constructor so the list view rebinds its rows.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Static helper that reads the default display's width in pixels from the window manager; it
     * does not depend on adapter state.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(final Context context) {
        // 屏幕宽度

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }
}
