/* Stand-in for the Baidu map SDK (not served by any registry): base of the overlay descriptions. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
