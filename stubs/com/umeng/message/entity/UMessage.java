/* Stand-in for the Umeng push SDK (not served by any registry): a push message and its extras. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    /** Custom key/value pairs of the message, e.g. "type" and "value". */
    public Map<String, String> extra = new HashMap<String, String>();
}
