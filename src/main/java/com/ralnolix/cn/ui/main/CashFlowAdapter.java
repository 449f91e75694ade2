/*
 * Feeds a sectioned list of payment records, turning each PinnedSectionBean into one of two row
 * layouts. Beans of type 0 become transaction rows showing time, status, amount, channel icon and
 * product, and all others become date header rows with a day total. Transaction rows keep a map as
 * their view tag, holding the ViewHolder and the row's CashFlowData. The shared click listener
 * reads that data back from the tag and forwards it as an E_Event to the one registered
 * E_Listener. The list passed to the constructor is used directly, so callers change it and then
 * call refresh to redraw.
 */
package com.ralnolix.cn.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.cashflow.CashFlowData;
import com.ralnolix.cn.ui.uicomponent.pinnedsectionrefreshlistview.PinnedSectionBean;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.commonutil.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款流水列表适配器
 */
public class CashFlowAdapter extends BaseAdapter {

    /*listen*/
    E_Listener dl;

    /**
     * Keeps a single listener; a second call replaces the first rather than adding to it.
     */
    public void addEListener(E_Listener dls) {
        dl = dls;
    }

    /**
     * Drops the event silently when no listener has been registered.
     */
    public void notifyDemoEvent(E_Event o) {
        if (dl != null) {
            dl.demoEvent(o);
        }
    }
    private String imgs;
    private Context mContext;
    /**
     * 列表数据
     */
    private List<PinnedSectionBean> list;
    private LayoutInflater mInflater;
    /**
     * Bean of the row most recently bound; it is shared across getView calls and reassigned for
     * each position before that position's data is shown.
     */
    PinnedSectionBean newsDta;

    /**
     * Values returned by getItemViewType; ListView needs them to lie between 0 and
     * getViewTypeCount() - 1.
     */
    public static final int VIEW_TIP_ITEM = 0;
    public static final int VIEW_TXT_ITEM = 1;



    public CashFlowAdapter(Context context, List<PinnedSectionBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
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
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only bean type 0 maps to a transaction row; any other value, such as 1 or 5, maps to a
        // header row.
        int curType = list.get(position).getType();
        if (curType == 0){
            return VIEW_TIP_ITEM;
        } else {
            return VIEW_TXT_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        // With two types, ListView hands back a recycled view only to a row of the same type,
        // which is what makes the tag casts in the recycling branch below match.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder1 holder1 = null;
        // A new view is inflated and gets its holder stored in the tag. A recycled view already
        // carries one: a map for transaction rows and a bare ViewHolder1 for header rows.
        if (convertView == null) {
            switch (type) {
                case VIEW_TIP_ITEM:
                    convertView = mInflater.inflate(R.layout.cash_flow_item, null);
                    convertView.setBackgroundResource(R.drawable.selector);
                    holder = new ViewHolder();
                    holder.img = (ImageView) convertView
                            .findViewById(R.id.img);
                    holder.time = (TextView) convertView
                            .findViewById(R.id.time);
                    holder.status = (TextView) convertView
                            .findViewById(R.id.status);
                    holder.price = (TextView) convertView
                            .findViewById(R.id.price);
                    holder.cash_flow_name = (TextView) convertView
                            .findViewById(R.id.cash_flow_name);
                    holder.refund_price = (TextView) convertView
                            .findViewById(R.id.refund_price);

                    Map<String, Object> convert = new HashMap<String, Object>();
                    convert.put("type", holder);
                    convert.put("data", newsDta.cashFlowData);
                    convertView.setTag(convert);

                    break;
                case VIEW_TXT_ITEM:
                    convertView = mInflater.inflate(R.layout.item_list_layout, null);
                    holder1 = new ViewHolder1();
                    holder1.item_date = (TextView) convertView.findViewById(R.id.item_date);
                    holder1.all_money = (TextView) convertView.findViewById(R.id.all_money);
                    convertView.setTag(holder1);
                    break;
            }
        } else {
            if (type == VIEW_TIP_ITEM) {
                holder = (ViewHolder) ((Map) convertView.getTag()).get("type");
            } else if (type == VIEW_TXT_ITEM) {
                holder1 = (ViewHolder1) convertView.getTag();
            }
        }
       newsDta = list.get(position);
        if (type == VIEW_TIP_ITEM) {
            holder.time.setText(timeTOString(newsDta.getCashFlowData().getDdCreatetime()));
            // Status "1" shows success in black; any other value shows failure, with the status in
            // txt_color and the amount in main_red.
            if(newsDta.getCashFlowData().getDdStatus().equals("1")){
                holder.status.setText("支付成功");
                holder.status.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.price.setTextColor(mContext.getResources().getColor(R.color.black));
            }else {
                holder.status.setText("支付失败");
                holder.status.setTextColor(mContext.getResources().getColor(R.color.txt_color));
                holder.price.setTextColor(mContext.getResources().getColor(R.color.main_red));
            }


                // Channel "0" picks the alipay icon, "1" picks the w icon, and any other value
                // falls back to yinl.
                if(newsDta.getCashFlowData().gettChannel().equals("0")){
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.alipay));
                }else if(newsDta.getCashFlowData().gettChannel().equals("1")){
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.w));
                }else {holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yinl));
                }

            holder.cash_flow_name.setText(newsDta.getCashFlowData().getProductInfo());
        holder.price.setText(StringUtil.getDouble2(newsDta.getCashFlowData().getAllFee()));
            // The existing tag map is updated in place so that, after recycling, it carries this
            // position's holder and data, which the click listener reads.
            Map<String, Object> convert = (HashMap<String, Object>) convertView
                    .getTag();
            convert.put("type", holder);
            convert.put("data", newsDta.getCashFlowData());
            convertView.setTag(convert);
            convertView.setOnClickListener(ocl);
        }else if (type==VIEW_TXT_ITEM){
            // Header rows reuse the CashFlowData type but read its date and day-total fields
            // instead.
            holder1.item_date.setText(newsDta.getCashFlowData().getDdCreateDate());
            holder1.all_money.setText(StringUtil.getDouble2(newsDta.getCashFlowData().getDateMoney()));
        }

        // The listener takes its data from the clicked view's tag rather than from a captured
        // position, so one instance can serve every transaction row.
        ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> mm = (HashMap<String, Object>) v
                        .getTag();
                mm.get("type").toString();
                CashFlowData reData = (CashFlowData) mm.get("data");
                notifyDemoEvent(new E_Event("convertView", reData));
            }
        };
        return convertView;
    }
    /**
     * Caches a transaction row's child views so that recycling skips the findViewById calls.
     */
    class ViewHolder {
        ImageView img;
        TextView time;
        TextView status;
        TextView cash_flow_name;
        TextView price;
        TextView refund_price;
    }

    class ViewHolder1 {
        TextView item_date;
        TextView all_money;
    }

    View.OnClickListener ocl;

    /**
     * Parses a full "yyyy-MM-dd HH:mm:ss" timestamp and keeps only the time; for a value whose
     * time part is 14:03:27, the result is "14:03:27". New formatters are built on each call.
     */
    public  String timeTOString(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String str = format.format(date);
        return str;
    }

    /**
     * Call after changing the list given to the constructor so the visible rows are rebuilt from
     * it.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
