/*
 * Binds a list of MessageData to rows of the message_item layout, each showing time, remark and
 * title plus one icon picked by the type string given at construction. Each row view carries a map
 * tag that holds its ViewHolder under "type" and the bound MessageData under "data". getView
 * rewrites "data" on every bind, and a click on the row reads that entry and hands it to the
 * single registered E_Listener as an E_Event named "convertView". refresh either swaps the backing
 * list or just redraws it.
 */
package com.ralnolix.cn.ui.my.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.my.message.MessageData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    ViewHolder holder = null;
    private ImageView img;
    private List<MessageData> list;
    private MessageData newsDta;
    private SimpleDateFormat format;
    private String imgs;
    private boolean hasMeasured = false;
    private boolean needImage = true;
    private String typeStr;

    /**
     * Sets the icon type: "order" gives the order icon, and anything else, null included, gives
     * the system icon.
     */
    public MessageAdapter(Context mContext, List<MessageData> list,String type) {
        super();

        this.mContext = mContext;
        this.list = list;
        this.typeStr = type;
    }

    int width;

    /**
     * Leaves typeStr null, so rows built through this constructor always show the system icon.
     */
    public MessageAdapter(Context mContext, List<MessageData> list, boolean needImage) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.needImage = needImage;
    }

    E_Listener eventListener;

    /**
     * Only one listener is kept, and a second call replaces the first.
     */
    public void addEListener(E_Listener dls) {
        this.eventListener = dls;
    }

    /**
     * With no listener set, row clicks are dropped without effect.
     */
    public void notifyDemoEvent(E_Event mye) {
        if (eventListener != null) {
            eventListener.demoEvent(mye);
        }
    }

    @Override
    public int getCount() {
        // The count follows whatever list is held now, so a swapped list must be passed through
        // refresh(List) to be counted.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
            holder = new ViewHolder();
            holder.dateTxt = (TextView) convertView.findViewById(R.id.txt_date);
            holder.remarkTxt = (TextView) convertView.findViewById(R.id.txt_remark);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.txt_status);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            Map<String, Object> convert = new HashMap<String, Object>();
            convert.put("type", holder);
            convert.put("data", newsDta);
            convertView.setTag(convert);

        } else {
            // A reused view keeps the map tag made when it was inflated, and only the holder is
            // read back from it here.
            holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag()).get("type");
        }

        View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> mm = (HashMap<String, Object>) v.getTag();
                mm.get("type").toString();
                // The tag is the clicked view's own map, whose "data" was rewritten for the
                // position bound last, so the click reports the row now on screen.
                MessageData reData = (MessageData) mm.get("data");
                notifyDemoEvent(new E_Event("convertView", reData));
            }
        };

        MessageData newsDta = list.get(position);
        holder.dateTxt.setText(newsDta.getInTime());
        holder.remarkTxt.setText(newsDta.getRemark());
        holder.statusTxt.setText(newsDta.getTitle());
        // All rows of one adapter share a single icon chosen by the adapter's type, not by each
        // message.
        if("order".equals(typeStr)){
            holder.img.setImageResource(R.drawable.ddxx);
        }else{
            holder.img.setImageResource(R.drawable.xtxx);
        }

        // This is the same map object made at inflation, updated in place, and "data" is set to
        // the current item before the click listener is attached.
        Map<String, Object> convert = (HashMap<String, Object>) convertView.getTag();
        convert.put("type", holder);
        convert.put("data", newsDta);
        convertView.setTag(convert);
        convertView.setOnClickListener(ocl);
        return convertView;
    }

    public void refresh(List<MessageData> olist) {
        // Keeps a reference to olist itself, so later changes to that list show after the next
        // redraw.
        list = olist;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView dateTxt;
        TextView remarkTxt;
        TextView statusTxt;
        ImageView img;
    }

}
