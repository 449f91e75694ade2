package com.ralnolix.cn.ui.uicomponent.baiduservice;

import java.io.File;

/**
 * Opens the route to a house in the Baidu Map app when that app is on the device.
 */
public class OpenLocalMapUtil {

    /** The Baidu Map app keeps its data folder under this path once it is installed. */
    public static boolean isBaiduMapInstalled() {
        return new File("/data/data/com.baidu.BaiduMap").exists();
    }

    /** The app's direction URI from the start point to the destination, driving. */
    public static String getBaiduMapUri(String originLat, String originLon, String originName, String desLat,
                                        String desLon, String destination, String region, String src) {
        return "intent://map/direction?origin=latlng:" + originLat + "," + originLon + "|name:" + originName
                + "&destination=latlng:" + desLat + "," + desLon + "|name:" + destination
                + "&mode=driving&region=" + region + "&src=" + src
                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
    }
}
