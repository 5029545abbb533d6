/*
 * Shows the payment-limit dialog when run. It packs the limit info and the pay info into the
 * fragment's arguments and shows the fragment through the manager's activity. The activity must be
 * non-null at run time, because it is not checked.
 */
package app.pay;

import android.os.Bundle;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.ui.HykbPayLimitDialogFragment;

import app.pay.model.PayLimitInfo;

/**
 * 支付限制 弹窗任务
 */
public class PayLimitTask implements Runnable {
    public PayLimitTask(PayManager manager, PayLimitInfo limitInfo, HykbPayInfo payInfo) {
        this.manager = manager;
        this.limitInfo = limitInfo;
        this.payInfo = payInfo;
    }

    public final PayManager manager;
    public final PayLimitInfo limitInfo;
    public final HykbPayInfo payInfo;

    @Override
    public void run() {
        HykbPayLimitDialogFragment limitDialog = new HykbPayLimitDialogFragment();
        Bundle data = new Bundle();
        // The limit info goes under its own key, while the pay info shares the key used by the
        // submission dialog.
        data.putParcelable("pay_limit", limitInfo);
        data.putParcelable("key_pay_info", payInfo);
        limitDialog.setArguments(data);
        limitDialog.show(manager.activity.getFragmentManager(), "com.hykb.sdk:pay.limit");
    }
}
