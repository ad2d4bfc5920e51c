// Stand-in for the Alipay SDK's PayTask (not served): answers "not paid" (6001), unless a test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Test hook: makes later pay() calls answer paid (9000) or not. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
