/*
 * Holds string constants for three coordinate-system names, plus a five-entry float array rising
 * from 0.1 to 0.8.
 */
package com.ralnolix.cn.ui.uicomponent.baiduservice;

public class Utils {

    public static final String CoorType_BD09MC="bd09";
    public static final String CoorType_GCJ02="gcj02";
    public static final String CoorType_BD09LL="bd09ll";

    static public float[] EARTH_WEIGHT = {(float)0.1,
            (float)0.2,
            (float)0.4,
            (float)0.6,
            (float)0.8};

}
