/*
 * Shows one house search result on a Baidu map and can open the installed Baidu Map app with a
 * route to it. onCreate reads the HouseSearchData extra and then calls InitView, which wires the
 * back and confirm buttons. InitView also places the my-location point on the house's coordinates,
 * centers the map there and adds a marker. The house's latitude and longitude strings are parsed
 * with Double.parseDouble wherever they are used. onDestroy destroys the map view together with
 * the activity.
 */
package com.ralnolix.cn.ui.uicomponent.baiduservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapActivity extends Activity {

    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageView back;
    private TextView title, btn_ok;
    /**
     * Set only from the "houseSearchData" extra; InitView and the button handler dereference it,
     * so the activity depends on that extra.
     */
    HouseSearchData houseSearchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_map);

        // The extra is read only when the intent carries extras; otherwise the field stays null.
        if (getIntent().getExtras() != null) {
            houseSearchData = (HouseSearchData) getIntent().getExtras().get("houseSearchData");
        }

        // Must follow setContentView, since it looks up views in the inflated layout.
        InitView();
    }

    public void InitView() {

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.title);
        title.setText(houseSearchData.getName());

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start is the app-wide StaticValues location and city name, and the end is
                // the house's coordinates, name and city. parseDouble throws on text that is not
                // numeric.
                openBaiduMap(Double.parseDouble(StaticValues.lat),
                        Double.parseDouble(StaticValues.lng),
                        StaticValues.cityName,
                        Double.parseDouble(houseSearchData.getLat()),
                        Double.parseDouble(houseSearchData.getLng()),
                        houseSearchData.getName(), houseSearchData.getCity().getName());
            }
        });

        mMapView = (MapView) findViewById(R.id.mmap);

        mBaiduMap = mMapView.getMap();

        // The my-location layer must be enabled for the location data set below to be drawn.
        mBaiduMap.setMyLocationEnabled(true);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // The location data uses the house's coordinates, not the device's, so the location point
        // sits on the house itself.
        MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(Double.parseDouble(houseSearchData.getLat())).longitude(Double.parseDouble(houseSearchData.getLng())).build();
        mBaiduMap.setMyLocationData(locData);

        setUserMapCenter();
        setMarker();

    }

    /**
     * 打开百度地图
     *
     * @param slat                  起点纬度
     * @param slon                  起点经度
     * @param sname                 起点名称
     * @param dlat                  终点纬度
     * @param dlon                  终点经度
     * @param dname                 目的地名称
     * @param city                  目的地所在城市
     */
    private void openBaiduMap(double slat, double slon, String sname, double dlat, double dlon, String dname, String city) {
        // Without the Baidu Map app installed, the button does nothing and shows no message.
        if (OpenLocalMapUtil.isBaiduMapInstalled()) {
            // Any failure parsing the URI or starting the activity is only printed, so the tap
            // silently has no effect.
            try {
                // OpenLocalMapUtil builds the URI string from the stringified coordinates and
                // names; flags 0 are passed to Intent.parseUri.
                Intent intent = Intent.parseUri(OpenLocalMapUtil.getBaiduMapUri(String.valueOf(slat), String.valueOf(slon), sname,
                        String.valueOf(dlat), String.valueOf(dlon), dname, city,""),
                        0);
                startActivity(intent); //启动调用
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void setUserMapCenter(){
        LatLng cenpt = new LatLng(Double.parseDouble(houseSearchData.getLat()), Double.parseDouble(houseSearchData.getLng()));

        // Centers on the same house coordinates at zoom level 18.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();

        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

    }

    private void setMarker() {
        LatLng point = new LatLng(Double.parseDouble(houseSearchData.getLat()), Double.parseDouble(houseSearchData.getLng()));

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.dw);

        // The marker goes at the same point used as the map center.
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);

        mBaiduMap.addOverlay(option);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The MapView is destroyed with the activity to release its map resources, and the
        // reference is then dropped.
        mMapView.onDestroy();
        mMapView = null;

    }


}
