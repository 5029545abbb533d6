/*
 * Runs an Alipay payment on a new background thread. It builds a PayTask from the given activity,
 * or from the session's current activity when that is null, and calls payV2 with the order info
 * from the launch config. The returned resultStatus is mapped to a message, and success, status
 * and message are passed to the callback, which must be a PayStatusHandler because it is cast to
 * one.
 */
package com.m3839.sdk.pay.internal.platform.alipay;

import app.core.SdkInternal;
import app.pay.model.PayLaunchConfig;
import pay.channel.PayChannel;
import pay.channel.PayStatusCallback;
import pay.ui.PayStatusHandler;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayWrapper implements PayChannel {

    @Override
    public void doPay(Activity activity, PayLaunchConfig config, PayStatusCallback payStatusCallback) {
        Runnable payRunnable = () -> {
            PayTask alipay;
            if (activity == null) {
                Activity fallback = SdkInternal.SessionHolder.INSTANCE.currentActivity;
                alipay = new PayTask(fallback);
            } else {
                alipay = new PayTask(activity);
            }
            // payV2 blocks until the payment flow returns, which is why the whole runnable runs on
            // its own thread.
            Map<String, String> result = alipay.payV2(config.detail.orderInfo, true);
            Log.i("msp", result.toString());

            String resultInfo = result.get("result");
            String resultStatus = result.get("resultStatus");
            String memo = result.get("memo");

            // Only 9000 counts as success; a status not listed below keeps the empty message.
            boolean success = TextUtils.equals(resultStatus, "9000");
            String error = "";
            switch (resultStatus) {
                case "9000":  //  支付成功
                    error = "支付成功";
                    break;
                case "8000":  //  支付结果确认中
                    error = "支付结果确认中";
                    break;
                case "4000":  //  系统异常
                    error = "系统异常";
                    break;
                case "4001":  //  数据格式不正确
                    error = "数据格式不正确";
                    break;
                case "6001":  //  取消支付操作
                    error = "取消支付操作";
                    break;
                default:
                    break;
            }
            ((PayStatusHandler) payStatusCallback).showResult(success, resultStatus, error);
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
