/*
 * Shows one room's details from the "houseRoomData" extra and the stay from the "start" and "end"
 * day extras, and prices the stay by its number of nights. The Reserve button opens login when
 * there is no token, and otherwise the order screen with the same three extras. When a returning
 * screen sets result code 111, this activity passes 111 to its own caller and closes. A "source"
 * extra of 1 hides one layout block.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.ms_reserve.order.OrderActivity;
import com.ralnolix.cn.util.commonutil.StringUtil;
import com.youth.banner.Banner;

public class HouseDetailActivity extends Activity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private Context mContext;
    private Button reserveBtn;

    private TextView area,carLive,floor,bedType,smokeless,broadband,window,breakfast,sight,bathroom,price, totalPrice,costPolicy;
    private Banner banner;
    HouseRoomData houseRoomData;
    HotelDayBean start,end;
    private ImageView img;
    Intent intent;
    int night,source;
    private RelativeLayout rlt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_detail);
        mContext = this;
        // InitView dereferences houseRoomData, start and end, so callers have to supply all three
        // extras.
        if (getIntent().getExtras() != null) {
            // source is set only when the extra equals 1; for any other value it stays 0 and the
            // block remains visible.
            if (getIntent().getExtras().getInt("source") ==1) {
                source=getIntent().getExtras().getInt("source");
            }
            houseRoomData = (HouseRoomData) getIntent().getExtras().get("houseRoomData");
            start= (HotelDayBean)getIntent().getSerializableExtra("start");
            end= (HotelDayBean) getIntent().getSerializableExtra("end");
        }
       InitView();
    }
    public void InitView(){

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(houseRoomData.getName());
        rlt=(RelativeLayout)findViewById(R.id.rlt);
        if (source==1){
            rlt.setVisibility(View.GONE);
        }
        area = (TextView)findViewById(R.id.mj);
        carLive = (TextView)findViewById(R.id.kz);
        floor = (TextView)findViewById(R.id.lc);
        bedType = (TextView)findViewById(R.id.cx);
        smokeless = (TextView)findViewById(R.id.wy);
        broadband = (TextView)findViewById(R.id.kd);
        window = (TextView)findViewById(R.id.ch);
        breakfast = (TextView)findViewById(R.id.zc);
        sight = (TextView)findViewById(R.id.jg);
        bathroom = (TextView)findViewById(R.id.ys);
        price = (TextView)findViewById(R.id.price);
        totalPrice = (TextView)findViewById(R.id.total_price);
        costPolicy = (TextView)findViewById(R.id.cost_policy);
        banner = (Banner) findViewById(R.id.banner);
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)banner.getLayoutParams();
        // The height comes from StringUtil.getHeight with 210, 345 and StaticValues.width less 30
        // dp converted to pixels.
        params.height= (int) StringUtil.getHeight(210,345, StaticValues.width-dp2px(mContext,30));
        banner.setLayoutParams(params);

        area.setText(houseRoomData.getArea()+houseRoomData.getUnit());
        carLive.setText(houseRoomData.getCarLive());
        floor.setText(houseRoomData.getFloor());
        bedType.setText(houseRoomData.getBedType());
        smokeless.setText(houseRoomData.getSmokeless());
        broadband.setText(houseRoomData.getBroadband());
        window.setText(houseRoomData.getWindow());
        breakfast.setText(houseRoomData.getBreakfast());
        sight.setText(houseRoomData.getSight());
        bathroom.setText(houseRoomData.getBathroom());
       //总价格
        night= Integer.parseInt(StringUtil.getDateStr(start.getYear()+"-"+(start.getMonth()+1)+"-"+start.getDay(),end.getYear()+"-"+(end.getMonth()+1)+"-"+end.getDay()));
        // Example: a price of 300 for 2 nights shows "(300X2晚)" here and "￥600" below.
        totalPrice.setText("("+houseRoomData.getPrice()+"X"+night+"晚)");
        price.setText("￥"+houseRoomData.getPrice()*night);
        costPolicy.setText(houseRoomData.getCostPolicy());
        // The banner items are the Photos objects themselves, which GlideImageLoader casts back
        // before loading each picture path.
        banner.setImages(houseRoomData.getPhotos()).setImageLoader(new GlideImageLoader()).start();
        reserveBtn=(Button)findViewById(R.id.btn_reserve);
        reserveBtn.setOnClickListener(this);
    }


    private  int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 30 dp at density
        // 2.75 gives 82.5 + 0.5 = 83.
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_reserve:
                // A null token means no login. Login is started with request code 999, and the
                // order screen with 111.
                if (StaticValues.token==null){
                    intent=new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivityForResult(intent, 999);
                }else{
                    intent=new Intent(mContext,OrderActivity.class);
                    intent.putExtra("houseRoomData", houseRoomData);
                    intent.putExtra("start", start);
                    intent.putExtra("end", end);
                    startActivityForResult(intent, 111);
                }
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any returning screen that sets
        // 111 closes this one and forwards 111 to its caller.
        if (resultCode ==111){
            setResult(111);
            finish();
        }
    }
}
