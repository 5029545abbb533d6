/*
 * Holds the shared payment state for one process: the current activity, config, listener, result
 * dialog and an in-progress flag. A result is built with createResult and passed to onCallback,
 * which clears the flag and forwards code, message and pay info to the listener. showResultDialog
 * posts to the main handler and either updates the result fragment already shown or creates a new
 * one. failWithMessage clears the flag, logs the user out and posts a ban tip. Every field is
 * public and mutable, so activity and payConfig must be set before any dialog is shown.
 */
package app.pay;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.ui.HykbPayResultDialogFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.common.util.Logger;
import app.common.util.MainHandler;
import app.login.LoginManager;
import app.login.model.BanInfo;
import app.pay.model.PayConfig;
import app.pay.model.PayResult;

public class PayManager {

    /**
     * Uses the holder-class idiom: instance is created the first time Holder is touched, and the
     * JVM's class initialisation makes that creation thread-safe.
     */
    public static class Holder {
        public static final PayManager instance = new PayManager();
    }

    public HykbPayListener payListener;
    // 支付是否进行中
    public AtomicBoolean paying = new AtomicBoolean(false);

    public Activity activity;

    public PayConfig payConfig;

    // 支付结果弹窗
    public HykbPayResultDialogFragment resultDialog;

    /**
     * 退出登录并弹出封号提示
     *
     * @param msg 错误信息
     */
    public void failWithMessage(final String msg) {
        // 重置
        resetPaying();
        LoginManager manager = LoginManager.Holder.INSTANCE;
        Activity activity = this.activity;

        // The logout runs on the calling thread, before the ban tip is queued.
        manager.logout(activity);

        BanInfo bean = new BanInfo();
        bean.content = msg;// 警告信息
        bean.negativeText = "";
        bean.positiveText = "";
        bean.negativeAction = 20003;
        bean.positiveAction = 20005;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 弹出封号原因
                LoginManager.Holder.INSTANCE.showBanTip(PayManager.this.activity, bean);
            }
        };
        // The ban tip runs later on the main thread and reads this.activity at that moment, not
        // the local captured above.
        MainHandler.handler.post(task);
    }

    public void showResultDialog(final PayResult result) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
        // isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Looking up the fragment by tag lets a result dialog that is already showing be
                // refreshed in place instead of stacking a second one. The field keeps whichever
                // instance is used.
                resultDialog = (HykbPayResultDialogFragment) activity.getFragmentManager()
                        .findFragmentByTag("com.hykb.sdk:pay.result");
                if (resultDialog != null) {
                    resultDialog.payConfig = payConfig;
                    resultDialog.payResult = result;
                    resultDialog.bindData();
                    resultDialog.refreshView();
                } else {
                    resultDialog = new HykbPayResultDialogFragment();
                    Bundle data = new Bundle();
                    data.putParcelable("key_pay_result", result);
                    data.putParcelable("key_pay_config", payConfig);
                    resultDialog.setArguments(data);
                    resultDialog.show(activity.getFragmentManager(), "com.hykb.sdk:pay.result");
                }
            }
        };
        MainHandler.handler.post(task);
    }

    /**
     * Only the first pay type counts. For example, ["alipay","x"] gives true and ["x","alipay"]
     * gives false. A null config, a null list or an empty list gives false.
     */
    public final boolean isWechatOrAlipay(PayConfig config) {
        if (config == null) {
            return false;
        }

        if (config.payTypes == null || config.payTypes.size() <= 0) {
            return false;
        }

        String type = config.payTypes.get(0);
        if (TextUtils.equals(type, "wechatH5") || TextUtils.equals(type, "alipay")) {
            return true;
        }

        return false;
    }

    /**
     * 处理结果
     */
    public void onCallback(PayResult result) {
        // result must be non-null, because its fields are read without a check.
        int code = result.code;
        String message = result.message;
        HykbPayInfo payInfo = result.payInfo;

        Logger.debug("devuser", "result.resultCode = " + code + ", result.message" + message);

        // The flag is cleared before the listener runs, so the listener already sees paying as
        // false.
        resetPaying();

        if (payListener != null) {
            payListener.onPayResult(code, message, payInfo);
        }
    }

    /**
     * build 结果
     */
    public final PayResult createResult(int code, String message, HykbPayInfo payInfo) {
        // sdkOrderId and orderId are left null. Only code, message and pay info are filled.
        PayResult result = new PayResult();
        result.payInfo = payInfo;
        result.code = code;
        result.message = message;
        return result;
    }

    /**
     * 重置
     */
    public void resetPaying() {
        paying.set(false);
    }
}
