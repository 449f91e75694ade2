/* Stand-in for the Umeng push SDK (not served by any registry): there is no push service, so
   registration fails; the notification click handler is kept so a message can be handed to it. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    /** One instance per process. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Always reports failure: no push service is reachable here. */
    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("push service not available", "no push service in this build");
        }
    }
}
