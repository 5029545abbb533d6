/*
 * Shows the payment retry dialog when run. It passes the given result as the fragment's only
 * argument and shows it through the manager's activity, which must be non-null at that point.
 */
package app.pay;

import android.os.Bundle;

import com.m3839.sdk.pay.ui.HykbPayRetryDialogFragment;

import app.pay.model.PayResult;

/**
 * 支付 结果 重试  异步任务
 */
public class PayRetryTask implements Runnable {
    public PayRetryTask(PayManager manager, PayResult result) {
        this.manager = manager;
        this.result = result;
    }

    public final PayManager manager;
    public final PayResult result;

    @Override
    public void run() {
        //弹窗
        HykbPayRetryDialogFragment retryDialog = new HykbPayRetryDialogFragment();
        Bundle data = new Bundle();
        data.putParcelable("key_pay_result", result);
        retryDialog.setArguments(data);
        retryDialog.show(manager.activity.getFragmentManager(), "com.hykb.sdk:pay.retry");
    }
}
