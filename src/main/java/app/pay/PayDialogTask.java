/*
 * Shows the payment submission dialog when run. It packs the pay config and pay info into the
 * fragment's argument bundle and shows the fragment through the activity held by the manager. That
 * activity must be set before run, because it is used without a null check.
 */
package app.pay;

import android.os.Bundle;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

import app.pay.model.PayConfig;

/**
 * 通用 支付 弹窗任务
 */
public class PayDialogTask implements Runnable {
    public PayDialogTask(PayManager manager, HykbPayInfo payInfo, PayConfig payConfig) {
        this.manager = manager;
        this.payInfo = payInfo;
        this.payConfig = payConfig;
    }

    public final PayManager manager;
    public final HykbPayInfo payInfo;
    public final PayConfig payConfig;

    @Override
    public void run() {
        //提交订单 弹窗
        HykbPayDialogFragment payDialog = new HykbPayDialogFragment();
        Bundle data = new Bundle();
        data.putParcelable("key_pay_config", payConfig);
        data.putParcelable("key_pay_info", payInfo);
        payDialog.setArguments(data);
        // The fixed tag names this fragment in the fragment manager, so other code can look it up
        // by the same string.
        payDialog.show(manager.activity.getFragmentManager(), "com.hykb.sdk:pay.submit");
    }
}
