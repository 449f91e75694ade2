/* Stand-in for the Baidu map SDK (not served by any registry): there is no map engine to start. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    /** Nothing to set up: the stand-in map view draws no map. */
    public static void initialize(Context context) {
    }
}
