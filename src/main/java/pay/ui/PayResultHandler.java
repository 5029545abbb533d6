/*
 * Ends the payment dialog on a non-success order reply. Code 2003 fails the payment through
 * PayManager.failWithMessage and dismisses at once. Any other code is handled in a task posted to
 * MainHandler.handler, which reports the result only when the network is available.
 */
package pay.ui;

import app.common.util.Logger;
import app.common.util.MainHandler;
import app.core.HttpClient;
import app.pay.PayManager;
import app.pay.net.PayApi;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

public class PayResultHandler implements PayApi.OrderCallback {

    public final HykbPayDialogFragment fragment;

    public PayResultHandler(HykbPayDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onPayResult(final int code, final String message) {
        // This branch runs on the calling thread, with no network check.
        if (code == 2003) {
            final PayManager manager = PayManager.Holder.instance;
            manager.failWithMessage(message);
            fragment.dismiss();
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Without network nothing is reported and the dialog stays open; only a
                    // network-error toast is shown.
                    boolean connected = HttpClient.isNetworkAvailable(fragment.getActivity());
                    if (connected) {
                        final HykbPayInfo payInfo = fragment.payInfo;
                        PayManager payManager = PayManager.Holder.instance;
                        Logger.log("jdoe", "result.resultCode = " + code + ", result.message" + message);
                        payManager.resetPaying();
                        HykbPayListener payListener = payManager.payListener;
                        // The listener is optional; with none set, the result is only shown as a
                        // toast before the dialog closes.
                        if (payListener != null) {
                            payListener.onPayResult(code, message, payInfo);
                        }
                        HttpClient.showToast(fragment.getActivity(), message);
                        fragment.dismiss();
                    } else {
                        HttpClient.showToast(fragment.getActivity(), "网络异常，请检查网络");
                    }
                }
            };
            MainHandler.handler.post(task);
        }
    }

}
