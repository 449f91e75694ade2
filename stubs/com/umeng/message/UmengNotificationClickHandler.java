/* Stand-in for the Umeng push SDK (not served by any registry): receives a tapped notification's
   message; the app overrides dealWithCustomAction. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
