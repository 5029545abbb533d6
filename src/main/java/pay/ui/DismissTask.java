/*
 * Runnable that dismisses the payment dialog held by the given PayResultHandler, so the dismiss
 * can be posted to a handler.
 */
package pay.ui;

public class DismissTask implements Runnable {

    public final PayResultHandler handler;

    public DismissTask(PayResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.dismiss();
    }

}
