/* Stand-in for the Alipay SDK (not served by any registry): billing stand-in where Alipay is not
   installed, so every payment answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the SDK's "resultStatus={...};memo={...};result={...}" form with status 4000
     * (payment failed), never 9000 (paid).
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={支付宝未安装，无法支付};result={}";
    }
}
