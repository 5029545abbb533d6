/*
 * Stand-in for Alipay's PayTask, a payment service's client that can't be had here. It takes no
 * money: every order string is answered as cancelled (6001) unless a test's own call to
 * setNextStatus chose another status for the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the status that the next payV2 answers; used once. */
    public static synchronized void setNextStatus(String status) {
        nextStatus = status;
    }

    private static synchronized String takeStatus() {
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        return status;
    }

    /**
     * This answers at once and ignores showLoading, whereas Alipay's payV2 opens its payment page
     * and waits for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "cancelled");
        return result;
    }
}
