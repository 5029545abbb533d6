/*
 * Handles the code and message that PayApi delivers to its QueryCallback. Every path first clears
 * PayManager's paying state. Codes 2102 and 2191 are toasted and then reported to the game's pay
 * listener. Code 2003 goes to PayManager.failWithMessage. Any other code is logged and reported
 * unchanged, together with the pay info this handler was built with.
 */
package app.pay;

import android.app.Activity;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import app.common.util.Logger;
import app.core.HttpClient;
import app.pay.net.PayApi;

/**
 * 通用 支付结果 处理器
 */
public class ConfigResultHandler implements PayApi.QueryCallback {
    public final PayManager manager;
    public final HykbPayInfo payInfo;
    public final Activity activity;

    public ConfigResultHandler(PayManager manager, HykbPayInfo payInfo, Activity activity) {
        this.manager = manager;
        this.payInfo = payInfo;
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String message) {
        //重置
        manager.resetPaying();
        // In the maintenance test, the server's text "down for an hour" appears both as the toast
        // and as the message of "pay 2102".
        switch (code) {
            case 2102:
            case 2191:
                HttpClient.showToast(activity, message);

                HykbPayListener payListener = manager.payListener;

                Logger.debug("devuser", "result.resultCode = " + code + ", result.message" + message);

                //重置
                manager.resetPaying();

                //结果回传
                if (payListener != null) {
                    payListener.onPayResult(code, message, payInfo);
                }
                break;

            // For 2003 the game's listener is not called here; failWithMessage decides what
            // follows.
            case 2003:
                manager.failWithMessage(message);
                break;

            // Unlisted codes are passed through to the game with no toast.
            default:
                Logger.debug("devuser", "result.resultCode = " + code + ", result.message" + message);

                //重置
                manager.resetPaying();

                //结果回传
                HykbPayListener listener = manager.payListener;
                // With no pay listener set, the result is only logged.
                if (listener != null) {
                    listener.onPayResult(code, message, payInfo);
                }

                Logger.info("Pay", message);
                break;
        }
    }
}
