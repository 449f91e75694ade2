/* Stands in for the Baidu location service, whose SDK is not available here: it never reports a
   location. */
package com.ralnolix.cn.ui.uicomponent.baiduservice;

import android.content.Context;

public class LocationService {

    public LocationService(Context context) {
    }
}
