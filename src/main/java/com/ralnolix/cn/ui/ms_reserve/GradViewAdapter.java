/*
 * Binds a list of Photos to grid cells, each showing the picture's name and an image that
 * AsyncImageLoader loads from its path. Cells are reused through a HashMap stored as the view tag:
 * it holds the ViewHolder under "holder", and each bind writes the current Photos under "data". A
 * click reads that Photos back from the tag and hands it to the single registered E_Listener as an
 * E_Event named "convertView". refresh swaps in a new list and redraws.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GradViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Photos> list;
    ViewHolder holder = null;
    private  Photos newsDta;
    Bitmap bitmap;
    E_Listener dl;
    /**
     * Only one listener is held, so a new registration replaces the previous one.
     */
    public void addEListener(E_Listener dls){
        dl = dls;
    }
    /**通知监听者*/
    public void notifyDemoEvent(E_Event e){

        if(dl!=null){
            dl.demoEvent(e);
        }
    }
    class ViewHolder{
        TextView name;
        ImageView   img;
    }
    public GradViewAdapter(Context mContext, List<Photos> list) {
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

        // The tag is the HashMap set in the else branch, so recycled views get their holder back
        // instead of repeating the findViewById lookups.
        if (convertView != null && convertView.getTag() != null) {
            Map m = (HashMap) convertView.getTag();
            holder = (ViewHolder) m.get("holder");
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gradview_item, null);
            holder = new ViewHolder();
            holder.img=(ImageView)convertView.findViewById(R.id.img);
            holder.name=(TextView)convertView.findViewById(R.id.txt_name);
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("holder", holder);
            m.put("pld","");
            convertView.setTag(m);
        }
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The Photos is read from the clicked view's tag, so a recycled cell reports the
                // item it was last bound to.
                Map<String, Object> mm = (HashMap<String, Object>) v.getTag();
                mm.get("type").toString();
                 Photos reData=(Photos)mm.get("data");
                    notifyDemoEvent(new E_Event("convertView", reData));
            }
        };


       // This field is overwritten on every bind; clicks read the item from the tag, not from this
       // field.
       newsDta = list.get(position);
            if (newsDta.getPicture() != null) {
                holder.name.setText(newsDta.getPicture().getName());

                AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.img, newsDta.getPicture().getPath(), true);

            } else {
                // A row without a picture shows the placeholder and no name, so nothing stays from
                // its previous use.
                holder.img.setImageResource(R.color.imgbg);
                holder.name.setText("");
        }
        // "type" and "data" are overwritten on every bind, which keeps the click target in step
        // with the row's current position.
        Map m = (HashMap) convertView.getTag();
        m.put("type", holder);
        m.put("data",  newsDta);
        convertView.setTag(m);
        convertView.setOnClickListener(ocl);
        return convertView;
    }

    /**
     * The given list reference is kept as it is, and notifyDataSetChanged makes the grid call
     * getView again.
     */
    public void refresh(List<Photos> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
}
