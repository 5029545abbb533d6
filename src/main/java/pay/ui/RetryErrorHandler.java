/*
 * Handles an error reply while the retry dialog polls for an order's outcome. Code 2199 with
 * retryCount below RETRY_TIME schedules another MSG_QUERY after INTERVAL. Any other case builds a
 * PayResult, shows it through PayManager, closes the retry dialog and notifies the server.
 */
package pay.ui;

import app.pay.PayManager;
import app.pay.model.PayResult;
import app.pay.net.PayApi;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;
import com.m3839.sdk.pay.ui.HykbPayRetryDialogFragment;

public class RetryErrorHandler implements PayApi.ErrorCallback {

    public final HykbPayRetryDialogFragment fragment;

    public RetryErrorHandler(HykbPayRetryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String error) {
        if (code == 2199 && fragment.retryCount < HykbPayDialogFragment.RETRY_TIME) {
            fragment.pollHandler.sendEmptyMessageDelayed(HykbPayRetryDialogFragment.MSG_QUERY,
                    HykbPayDialogFragment.INTERVAL);
        } else {
            fragment.retryCount = HykbPayDialogFragment.RETRY_TIME;
            // Server success 1000 becomes 9000; other codes pass through, so a 2199 at the retry
            // limit is reported as 2199.
            int resultCode = code == 1000 ? 9000 : code;

            PayResult payResult = new PayResult();
            payResult.payInfo = fragment.payInfo;
            payResult.code = resultCode;
            payResult.message = error;
            // Both order ids are copied from the fragment's existing payResult, which must already
            // be set.
            payResult.sdkOrderId = fragment.payResult.sdkOrderId;
            payResult.orderId = fragment.payResult.orderId;

            PayManager payManager = PayManager.Holder.instance;
            payManager.showResultDialog(payResult);
            // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
            fragment.dismissAllowingStateLoss();
            // The server is sent "ok" on success and the error text otherwise.
            String content = code == 1000 ? "ok" : error;
            PayApi.notifyPayResult(fragment.payResult.orderId, content);
        }
    }

}
