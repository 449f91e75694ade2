/* Stands in for the Baidu location service (the device's position), whose SDK is not available
   here: it reports one position, the one that the system property lodging.location ("lat,lng")
   gives, by default the centre of the app's default city, 上海市. */
package com.ralnolix.cn.ui.uicomponent.baiduservice;

import android.content.Context;

public class LocationService {

    public interface Listener {
        void onReceiveLocation(String lat, String lng);
    }

    public LocationService(Context context) {
    }

    public void start(Listener listener) {
        String[] position = System.getProperty("lodging.location", "31.2304,121.4737").split(",");
        listener.onReceiveLocation(position[0].trim(), position[1].trim());
    }
}
