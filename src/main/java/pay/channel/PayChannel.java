/*
 * Contract for a payment method that starts paying an order from an activity and reports status
 * back.
 */
package pay.channel;

import android.app.Activity;

import app.pay.model.PayLaunchConfig;

public interface PayChannel {

    void doPay(Activity activity, PayLaunchConfig payOrder, PayStatusCallback statusCallback);

}
