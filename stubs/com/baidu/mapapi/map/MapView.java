/* Stand-in for the Baidu map SDK (not served by any registry): a blank view that draws no map and
   hands out a BaiduMap which keeps the position and markers it is given. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Frees what the map keeps; the view itself holds nothing else. */
    public void onDestroy() {
        map.clear();
    }
}
