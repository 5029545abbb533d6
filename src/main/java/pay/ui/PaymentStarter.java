/*
 * Runnable that picks the payment channel for an order by its payType and starts it on the
 * dialog's activity. "wechatH5" uses WebPayChannel and "alipay" uses AlipayWrapper; for any other
 * type the fragment keeps whatever payChannel it already had.
 */
package pay.ui;

import android.text.TextUtils;

import app.pay.model.PayLaunchConfig;
import pay.channel.PayChannel;
import pay.channel.web.WebPayChannel;
import com.m3839.sdk.pay.internal.platform.alipay.AlipayWrapper;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

public class PaymentStarter implements Runnable {

    public final PayResultHandler dialogHandler;
    public final PayLaunchConfig order;

    public PaymentStarter(PayResultHandler dialogHandler, PayLaunchConfig order) {
        this.dialogHandler = dialogHandler;
        this.order = order;
    }

    @Override
    public void run() {
        final HykbPayDialogFragment fragment = dialogHandler.fragment;
        fragment.payType = order.payType;
        if (TextUtils.equals(order.payType, "wechatH5")) {
            fragment.payChannel = new WebPayChannel();
        } else if (TextUtils.equals(order.payType, "alipay")) {
            fragment.payChannel = new AlipayWrapper();
        }
        // Nothing starts once the fragment is destroyed, though payType and payChannel have
        // already been set on it.
        if (!fragment.destroyed) {
            // payLaunched is set before doPay, and also when no channel is set.
            fragment.payLaunched = true;
            PayChannel payChannel = fragment.payChannel;
            if (payChannel != null) {
                // Status comes back through a new PayStatusHandler bound to the same fragment.
                payChannel.doPay(fragment.getActivity(), order, new PayStatusHandler(fragment));
            }
        }
    }

}
