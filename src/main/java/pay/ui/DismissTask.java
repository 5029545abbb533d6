package pay.ui;

import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

/**
 * Posted so the pay dialog is dismissed on the main thread.
 */
public class DismissTask implements Runnable {

    public final PayResultHandler handler;

    public DismissTask(PayResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        final HykbPayDialogFragment fragment = handler.fragment;
        fragment.dismiss();
    }

}
