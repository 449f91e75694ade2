/*
 * Binds OccupantData to occupant_item rows showing the real name and identity card number, with a
 * tappable image in each row. Each row view's tag is a map that holds the holder. On every bind
 * the current occupant is stored under "data" and the same map is set as the image's tag, so a tap
 * on the image forwards the occupant shown now to the one registered E_Listener.
 */
package com.ralnolix.cn.ui.my.occupant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.my.occupant.OccupantData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OccupantAdapter extends BaseAdapter {
    private Context mContext;
    private List<OccupantData> list;
    private OccupantData occupantData;

    ViewHolder holder = null;

    E_Listener eventListener;

    public void addEListener(E_Listener dls) {
        this.eventListener = dls;
    }

    public void notifyDemoEvent(E_Event mye) {
        if (this.eventListener != null) {
            this.eventListener.demoEvent(mye);
        }
    }

    public OccupantAdapter(Context mContext, List<OccupantData> list) {
        super();
        this.mContext = mContext;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view with no tag is inflated fresh, because the holder can only be read back from the
        // tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.occupant_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.id = (TextView) convertView.findViewById(R.id.txt_id);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("holder", holder);
            m.put("pld", "");
            convertView.setTag(m);
        } else {
            holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag()).get("holder");
        }
        // Also kept in a field, but the click reads the occupant from the tag map, so later binds
        // don't change what an earlier row reports.
        occupantData = list.get(position);
        View.OnClickListener ocl = new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                Map<String, Object> m = (HashMap<String, Object>) v.getTag();
                // The event's source is the tapped image, and its payload is the occupant stored
                // under "data" in the shared map.
                notifyDemoEvent(new E_Event(v, (OccupantData) (m.get("data"))));
            }
        };

        holder.name.setText(occupantData.getRealname());
        holder.id.setText(occupantData.getIdentityCard());
        // This map is the row's own tag, so the row and its image share one object, and updating
        // it in place keeps both current.
        Map<String, Object> m = (HashMap<String, Object>) convertView.getTag();
        m.put("type", "img");
        m.put("data", occupantData);
        holder.img.setTag(m);
        holder.img.setOnClickListener(ocl);

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView id;
        TextView phone;
        ImageView img;
    }

    /**
     * Holds the given list reference, and OccupantActivity passes its own list back after changing
     * it.
     */
    public void refresh(List<OccupantData> olist) {
        this.list = olist;
        notifyDataSetChanged();
    }
}
