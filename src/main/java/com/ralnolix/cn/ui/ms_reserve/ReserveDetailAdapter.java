/*
 * Binds HouseRoomData rooms to reserve_detail_item rows showing name, price, a picture and a
 * reserve button. getView inflates or reuses a row, caches its views in a ViewHolder stored under
 * "type" in the row's tag map, then gives the image and the button their own tag maps naming them
 * and carrying the room. One click listener reads those tags and forwards an E_Event to the
 * listener set with addEListener, so callers can tell a picture tap from a reserve tap.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveDetailAdapter extends BaseAdapter
{
    private Context mContext;

    private List<HouseRoomData> list;

    int width;

    private SimpleDateFormat format;

    private ImageView img;

    private String imgs;

    private boolean hasMeasured = false;

    private boolean needImage = true;

    ViewHolder holder = null;

    private HouseRoomData newsDta;

    E_Listener dl;

    private String community;

    public ReserveDetailAdapter(Context context, List<HouseRoomData> contents)
    {
        mContext = context;
        this.list = contents;
    }

    /**
     * Stores a community string; the other constructors leave it null.
     */
    public ReserveDetailAdapter(Context context, List<HouseRoomData> contents, String community)
    {
        mContext = context;
        this.list = contents;
        this.community = community;
    }

    public ReserveDetailAdapter(Context context,
                                List<HouseRoomData> contents,
                                boolean needImage)
    {
        mContext = context;
        this.list = contents;
        this.needImage = needImage;
    }

    /**
     * One listener only; a later call replaces it.
     */
    public void addEListener(E_Listener dls)
    {
        this.dl = dls;
    }

    /**
     * Dropped silently when no listener is registered.
     */
    public void notifyDemoEvent(E_Event event)
    {
        if (dl != null)
        {
            dl.demoEvent(event);
        }
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    /**
     * Always null, so the room for a row is reached only through the events that carry it.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Cache of the row's views, kept in the row tag map under "type".
     */
    class ViewHolder
    {
        ImageView img;

        TextView name;

        TextView price;

        Button reserveBtn;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Map<String, Object> ma = new HashMap<String, Object>();

        // First inflation looks up the views once; a recycled row reads its holder back from the
        // tag map.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.reserve_detail_item, null);
            holder = new ViewHolder();
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.reserveBtn = (Button) convertView.findViewById(R.id.btn_reserve);

            ma.put("type", holder);
            ma.put("data", newsDta);

            convertView.setTag(ma);
        }
        else
        {
            ma = (HashMap<String, Object>) convertView.getTag();
            holder = (ViewHolder) ma.get("type");

        }
        // Dispatches by tag: "reserveBtn" passes the button view itself with the room, "img" sends
        // an event named "img", and any other type sends "convertView".
        View.OnClickListener ocl = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Map<String, Object> mm = (Map<String, Object>) v.getTag();
                String type = mm.get("type").toString();
                HouseRoomData reData = (HouseRoomData) mm.get("data");
                if (type.equals("reserveBtn"))
                {
                    // 传递参数
                    notifyDemoEvent(new E_Event(v, reData));
                }
                else if (type.equals("img"))
                {

                    notifyDemoEvent(new E_Event("img", reData));
                }
                else
                {

                    notifyDemoEvent(new E_Event("convertView", reData));

                }
            }
        };

        // Local item for this position, which every tag map below carries.
        HouseRoomData newsDta = list.get(position);

        holder.name.setText(newsDta.getName());
        holder.price.setText(newsDta.getPrice() + "");
        // With at least one photo, the first photo's picture path is loaded asynchronously; with
        // none, the imgbg colour is set, which also clears an image left from the row's earlier
        // use.
        if ((newsDta.getPhotos() != null) && (newsDta.getPhotos().size() > 0))
        {
            AsyncImageLoader.getInstance(mContext)
                    .displayBitmap(mContext,
                            holder.img,
                            newsDta.getPhotos().get(0).getPicture().getPath(),
                            true);
        }
        else
        {
            holder.img.setImageResource(R.color.imgbg);

        }

        // Fresh tag maps on every bind replace the ones from a reused row, so a tap always reports
        // the room now shown.
        Map<String, Object> imgTag = new HashMap<String, Object>();
        imgTag.put("type", "img");
        imgTag.put("data", newsDta);
        holder.img.setTag(imgTag);
        holder.img.setOnClickListener(ocl);

        Map<String, Object> dd = new HashMap<String, Object>();
        dd.put("type", "reserveBtn");
        dd.put("data", newsDta);
        holder.reserveBtn.setTag(dd);
        holder.reserveBtn.setOnClickListener(ocl);

        return convertView;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and formats it as month-day hour:minute; on a parse
     * failure the trace is printed and the current time is used. The pattern chosen is saved in
     * the format field.
     */
    @SuppressLint("SimpleDateFormat")
    public String timeTOString(String newsPublishedTime)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat df1 = new SimpleDateFormat("MM");// 设置日期格式

        Date date = new Date();// new Date()为获取当前系统时间

        try
        {
            date = df.parse(newsPublishedTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        String s = df1.format(date);
        String t;
        // Selects a zero-padded month pattern or an unpadded one depending on the month text.
        if ((s == "11") || (s == "12") || (s == "10"))
        {
            format = new SimpleDateFormat("MM-dd HH:mm");
        }
        else
            format = new SimpleDateFormat("M-dd HH:mm");

        t = format.format(date);
        return t;
    }

    /**
     * Rebinds visible rows after the list passed in at construction has changed.
     */
    public void refresh()
    {
        notifyDataSetChanged();
    }

}
