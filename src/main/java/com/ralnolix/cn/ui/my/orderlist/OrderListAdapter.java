/*
 * Builds the rows of an order list from a list of OrderRoomData, one inflated order_list_item per
 * row, reusing recycled views through a ViewHolder kept in the row's tag map. getView fills the
 * text fields, hides all five action buttons, then shows the ones that match the order's status
 * string. Each button and the row itself carry a tag map of an action name and the row's data. One
 * shared click listener reads that map and forwards an E_Event to the single registered
 * E_Listener. The holder field is shared state: getView sets it before btnVisible reads it.
 */
package com.ralnolix.cn.ui.my.orderlist;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter{
    private List<OrderRoomData> list;
    int width;
    /**
     * Holds at most one receiver; addEListener replaces any earlier one.
     */
    E_Listener demoListener;
    private String imgs;
    private Context mContext;
    private OrderRoomData newsDta;
    private boolean hasMeasured = false;
    /**
     * Stays true unless the second constructor sets it.
     */
    private boolean needImage=true;
    /**
     * Written by timeTOString on each call, so its pattern depends on the last time converted.
     */
    private SimpleDateFormat format;
    /**
     * Set by getView for the row being bound and read by btnVisible, so btnVisible is only valid
     * during a getView call.
     */
    ViewHolder holder = null;
    private String typeStr;
    private ImageView img;

    /**
     * Sets the type string and leaves needImage at true.
     */
    public OrderListAdapter(Context mContext, List<OrderRoomData> list,String type) {
        this.mContext = mContext;
        this.list = list;
        this.typeStr=type;
    }

    /**
     * Sets needImage and leaves the type string null.
     */
    public OrderListAdapter(Context mContext, List<OrderRoomData> list,boolean needImage) {
        this.mContext = mContext;
        this.list = list;
        this.needImage=needImage;
    }

    public void addEListener(E_Listener dls)
    {
        this.demoListener =dls;
    }
    /**
     * Does nothing when no listener has been added.
     */
    public void notifyDemoEvent(E_Event demoEvent)
    {
        if (demoListener!= null) {
            demoListener.demoEvent(demoEvent);
        }
    }

    @Override
    public int getCount() {
        // Row count comes straight from the current list, which refresh(List) can swap out.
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




        // A new row view gets its holder built once and stored under "type" in a fresh tag map;
        // recycled rows take the holder back from that map.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);
            holder=new ViewHolder();
            holder.time=(TextView)convertView.findViewById(R.id.txt_time);
            holder.orderNo=(TextView)convertView.findViewById(R.id.txt_order_no);
            holder.name=(TextView)convertView.findViewById(R.id.txt_name);
            holder.roomDetail=(TextView)convertView.findViewById(R.id.txt_room_detail);
            holder.date=(TextView)convertView.findViewById(R.id.txt_date);
            holder.night=(TextView)convertView.findViewById(R.id.txt_night);
            holder.ok=(TextView)convertView.findViewById(R.id.txt_ok);
            holder.delete=(TextView)convertView.findViewById(R.id.txt_delete);
            holder.release=(TextView)convertView.findViewById(R.id.txt_release);
            holder.pay=(TextView)convertView.findViewById(R.id.txt_pay);
            holder.quxiao=(TextView)convertView.findViewById(R.id.txt_quxiao);
            holder.status=(TextView)convertView.findViewById(R.id.txt_status);
            holder.price=(TextView)convertView.findViewById(R.id.txt_total_cost);

            Map<String,Object> convert = new HashMap<String, Object>();
            convert.put("type", holder);
            convert.put("data", newsDta);
            convertView.setTag(convert);
        }else{
            Map<String,Object> convert =(HashMap)convertView.getTag();
            holder=(ViewHolder)convert.get("type");

        }
        // A new listener is made on every getView call and shared by the five buttons and the row.
        View.OnClickListener ocl=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> mm=(HashMap<String,Object>)v.getTag();
                // Button tags hold an action name here, but the row's own tag holds the ViewHolder
                // under "type", whose default toString never equals an action name, so row clicks
                // fall to the last branch.
                String type=mm.get("type").toString();
                OrderRoomData reData=(OrderRoomData)mm.get("data");
                if(type.equals("ok")){
                    notifyDemoEvent(new E_Event(type,reData));
                }else if(type.equals("delete")){
                    notifyDemoEvent(new E_Event(type,reData));
                }else if(type.equals("pay")){
                    notifyDemoEvent(new E_Event(type,reData));
                }else if(type.equals("quxiao")){
                    notifyDemoEvent(new E_Event(type,reData));
                }else if(type.equals("release")){
                    notifyDemoEvent(new E_Event(type,reData));
                }else{
                    notifyDemoEvent(new E_Event("convertView",reData));
                }

            }
        };
        // This local hides the field of the same name; all binding below uses the item at this
        // position.
        OrderRoomData newsDta=list.get(position);

        holder.time.setText(newsDta.getInTime());
        holder.orderNo.setText(newsDta.getOrderNo());
        holder.name.setText(newsDta.getRoom().getHouse().getName());
        holder.roomDetail.setText(newsDta.getRoom().getName());
        holder.date.setText("入住："+newsDta.getBeginDate() + "|离店：" + newsDta.getEndDate());
        holder.night.setText("共" + newsDta.getDays() + "晚" + newsDta.getCountRooms() + "间");
        holder.price.setText(newsDta.getTotalCost() + "");
        // Must run after holder is set and before the status checks, because a recycled row keeps
        // the button visibility of the item it last showed.
        btnVisible();
        MyLog.d("jsonstatus",newsDta.getStatus());

        // Each status shows its label and turns back on only its own buttons; for example
        // "comment" shows delete, ok and release, while "refund" leaves all five hidden, and an
        // unlisted status keeps the old label with every button hidden.
        if (newsDta.getStatus().equals("cancel")) {
            holder.status.setText("已取消");
            holder.delete.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
        } else if (newsDta.getStatus().equals("create")||newsDta.getStatus().equals("inpayment")) {
            holder.status.setText("待付款");
            holder.quxiao.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
        } else if (newsDta.getStatus().equals("close")) {
            holder.status.setText("已取消");
            holder.delete.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
        } else if (newsDta.getStatus().equals("refund")) {
            holder.status.setText("申请退款中");
        } else if (newsDta.getStatus().equals("refunding")) {
            holder.status.setText("退款中");
        } else if (newsDta.getStatus().equals("refunded")) {
            holder.status.setText("退款成功");
            holder.delete.setVisibility(View.VISIBLE);
        } else if (newsDta.getStatus().equals("refund_fail")) {
            holder.status.setText("退款失败");
        } else if (newsDta.getStatus().equals("travel")) {
            holder.status.setText("未出行");
        } else if (newsDta.getStatus().equals("paid")) {
            holder.status.setText("待确认");
        } else if (newsDta.getStatus().equals("comment")) {
            holder.status.setText("待点评");
            holder.delete.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
            holder.release.setVisibility(View.VISIBLE);
        } else if (newsDta.getStatus().equals("success")) {
            holder.status.setText("已完成");
            holder.delete.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
        }
        // Every button gets a tag of its action name plus this row's data, which the shared
        // listener reads back on click.
        Map<String,Object> quxiao=new HashMap<String,Object>();
        quxiao.put("type","quxiao");
        quxiao.put("data",newsDta);
        holder.quxiao.setTag(quxiao);
        holder.quxiao.setOnClickListener(ocl);

        Map<String,Object> pay=new HashMap<String,Object>();
        pay.put("type","pay");
        pay.put("data",newsDta);
        holder.pay.setTag(pay);
        holder.pay.setOnClickListener(ocl);

        Map<String,Object> delete=new HashMap<String,Object>();
        delete.put("type","delete");
        delete.put("data",newsDta);
        holder.delete.setTag(delete);
        holder.delete.setOnClickListener(ocl);

        Map<String,Object> ok=new HashMap<String,Object>();
        ok.put("type","ok");
        ok.put("data",newsDta);
        holder.ok.setTag(ok);
        holder.ok.setOnClickListener(ocl);

        Map<String,Object> release=new HashMap<String,Object>();
        release.put("type","release");
        release.put("data",newsDta);
        holder.release.setTag(release);
        holder.release.setOnClickListener(ocl);

        // Reuses the tag map made at inflate time and points its "data" entry at the current item,
        // so a recycled row reports the item it now shows.
        Map<String,Object> convert =(HashMap)convertView.getTag();
        convert.put("type", holder);
        convert.put("data", newsDta);
        convertView.setTag(convert);
        convertView.setOnClickListener(ocl);
        return convertView;
    }

    /**
     * Parses a time in yyyy-MM-dd HH:mm:ss form and reformats it as month-day hour:minute; when
     * parsing fails the stack trace is printed and the current time is formatted instead.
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
        // Chooses between a two-digit and a one-digit month pattern.
        if (month == "11" || month == "12" || month == "10") {
            format = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            format = new SimpleDateFormat("M-dd HH:mm");
        }
        return format.format(date);
    }

    class ViewHolder{
        TextView time,orderNo,name,roomDetail,date,night,ok,delete,release,pay,quxiao,status;
        TextView price;

    }
    /**
     * Replaces the list reference and redraws; later getCount and getView calls read the new list.
     */
    public void refresh(List<OrderRoomData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * Hides all five action buttons in the current holder; the status branch in getView then shows
     * only the ones that apply.
     */
    public void btnVisible(){
        holder.ok.setVisibility(View.GONE );
        holder.pay.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        holder.release.setVisibility(View.GONE);
        holder.quxiao.setVisibility(View.GONE);

    }
    /**
     * Returns the default display's width in pixels, read from the window manager's display
     * metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
