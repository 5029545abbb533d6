/*
 * Receives a payment channel's status for the dialog. Code "9001" means payment is pending, so the
 * message is shown in the dialog and waitingReturn is set; any other code finishes the dialog with
 * that result.
 */
package pay.ui;

import android.text.TextUtils;

import pay.channel.PayStatusCallback;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

public class PayStatusHandler implements PayStatusCallback {

    public final HykbPayDialogFragment fragment;

    public PayStatusHandler(HykbPayDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void showResult(boolean waiting, String code, String message) {
        if (TextUtils.equals(code, "9001")) {
            fragment.openDescView.setText(message);
            fragment.waitingReturn = true;
        } else {
            // The code must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            HykbPayDialogFragment.finishWithResult(fragment,Integer.parseInt(code), message);
        }
    }

}
