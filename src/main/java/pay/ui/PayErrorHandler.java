/*
 * Handles an error reply while the payment dialog queries an order's result. Code 2199 schedules
 * another MSG_QUERY after INTERVAL while retryCount is below RETRY_TIME; anything else ends the
 * dialog with a result.
 */
package pay.ui;

import app.pay.net.PayApi;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

public class PayErrorHandler implements PayApi.ErrorCallback {

    public final HykbPayDialogFragment fragment;

    public PayErrorHandler(HykbPayDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String error) {
        if (code == 2199 && fragment.retryCount < HykbPayDialogFragment.RETRY_TIME) {
            fragment.pollHandler.sendEmptyMessageDelayed(HykbPayDialogFragment.MSG_QUERY,
                    HykbPayDialogFragment.INTERVAL);
        } else {
            // Setting retryCount to RETRY_TIME makes the retry condition false. Code 1000 is
            // reported as 9000; any other code, such as 2106, passes through unchanged and sets
            // waitingReturn.
            fragment.retryCount = HykbPayDialogFragment.RETRY_TIME;
            if (code != 1000)
                fragment.waitingReturn = true;

            HykbPayDialogFragment.finishWithResult(fragment,code == 1000 ? 9000 : code, error);
        }
    }

}
