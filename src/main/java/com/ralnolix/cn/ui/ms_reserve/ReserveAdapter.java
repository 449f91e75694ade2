/*
 * Binds HouseSearchData items to query_result_item rows, showing name, address, minimum price, a
 * tag cloud and an image per row. getView reuses a row only when it already carries a tag map,
 * caches its views in a ViewHolder inside that map, binds the item at the position and stores the
 * item in the map for the click listener. Clicks become E_Events passed to the one listener set by
 * addEListener.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveAdapter extends BaseAdapter
{
    private Context mContext;

    private List<HouseSearchData> list;

    ViewHolder holder = null;

    private HouseSearchData newsDta;

    E_Listener dl;

    /**
     * Single listener slot; registering again replaces the earlier one.
     */
    public void addEListener(E_Listener dls)
    {
        this.dl = dls;
    }

    /**
     * Without a registered listener the event is discarded.
     */
    public void notifyDemoEvent(E_Event event)
    {
        if (dl != null)
        {
            dl.demoEvent(event);
        }
    }

    public ReserveAdapter(Context context, List<HouseSearchData> contents)
    {
        mContext = context;
        this.list = contents;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    /**
     * Returns the actual list item, so a position outside 0 to getCount()-1 throws from List.get.
     */
    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Cached row views, kept in the row's tag map under "holder".
     */
    class ViewHolder
    {
        ImageView img;

        TextView name;

        TextView address;

        TextView minPrice;

        TagFlowLayout historicalMsFlowlayout;
    }

    @SuppressWarnings({ "unchecked", "unused" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // A recycled view without a tag is inflated anew, since the holder can only be recovered
        // from the tag map.
        if ((convertView == null) || convertView.getTag() == null)
        {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.query_result_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.address = (TextView) convertView.findViewById(R.id.txt_ms_address);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.minPrice = (TextView) convertView.findViewById(R.id.txt_min_price);
            holder.historicalMsFlowlayout = (TagFlowLayout) convertView.findViewById(R.id.flowlayout_historical_ms);
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("holder", holder);
            // The map starts with "holder" and "pld"; "type" and "data" are added at the end of
            // each bind.
            m.put("pld", "");
            convertView.setTag(m);
        }
        else
        {
            Map<String, Object> m = (HashMap<String, Object>) convertView.getTag();
            holder = (ViewHolder) m.get("holder");
        }

        // Reads the clicked row's tag map: the "type" entry is the ViewHolder, so its string form
        // is compared with "img", and otherwise an event named "convertView" carries the row's
        // data.
        View.OnClickListener ocl = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Map<String, Object> mm = (Map<String, Object>) v.getTag();

                String type = mm.get("type").toString();
                HouseSearchData reData = (HouseSearchData) mm.get("data");
                if (type.equals("img"))
                {
                    // 传递参数
                    notifyDemoEvent(new E_Event(v, reData));
                }
                else
                {

                    notifyDemoEvent(new E_Event("convertView", reData));

                }
            }
        };

        // The item is also stored in the shared newsDta field, which each bind overwrites.
        newsDta = list.get(position);
        // the tag listener must use this row's data, not the last bound row
        final HouseSearchData rowData = newsDta;

        holder.name.setText(newsDta.getName());
        holder.address.setText(newsDta.getAddress());
        holder.minPrice.setText(newsDta.getMinPrice() + "");
        holder.historicalMsFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                Toast.makeText(mContext, StringUtil.GetString(rowData.getTags()).get(position), Toast.LENGTH_SHORT)
                        .show();
                return true;
            }
        });
        // Rebuilds the tag cloud for this row; each tag is a search_txt2 TextView inflated with
        // the flow layout as parent but not attached to it.
        holder.historicalMsFlowlayout.setAdapter(new TagAdapter<String>(StringUtil.GetString(newsDta.getTags()))
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                tv = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.search_txt2, holder.historicalMsFlowlayout, false);
                tv.setText(s);
                return tv;
            }
        });

        // A non-empty photo list is required before the picture path is loaded asynchronously;
        // otherwise the imgbg colour replaces any image left from a reused row.
        if ((newsDta.getPhotos() != null) && (newsDta.getPhotos().size() > 0))
        {
            AsyncImageLoader.getInstance(mContext)
                    .displayBitmap(mContext,
                            holder.img,
                            newsDta.getPicture().getPath(),
                            true);
        }
        else
        {
            holder.img.setImageResource(R.color.imgbg);

        }

        // The height comes from StringUtil.getHeight applied to StaticValues.width and is
        // recomputed on each bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
        params.height = (int) StringUtil.getHeight(210, 345, StaticValues.width);
        holder.img.setLayoutParams(params);

        // Writing the current item into the existing tag map keeps the click listener in step with
        // the row's latest data, while "holder" stays so the next reuse still finds the views.
        Map<String, Object> m = (HashMap<String, Object>) convertView.getTag();
        m.put("type", holder);
        m.put("data", newsDta);
        convertView.setTag(m);
        convertView.setOnClickListener(ocl);

        return convertView;
    }

    /**
     * Shared by every tag view creation, so it only holds the most recently inflated tag.
     */
    private TextView tv;
}
