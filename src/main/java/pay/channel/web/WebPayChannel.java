/*
 * Pays by opening the order's payment URL with an ACTION_VIEW intent, then at once reports a
 * pending status instead of a final result.
 */
package pay.channel.web;

import app.core.SdkInternal;
import app.pay.model.PayLaunchConfig;
import pay.channel.PayChannel;
import pay.channel.PayStatusCallback;
import pay.ui.PayStatusHandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebPayChannel implements PayChannel {

    @Override
    public void doPay(Activity activity, PayLaunchConfig payOrder, PayStatusCallback statusCallback) {
        // detail.url is filled from the payParams url of a "wechatH5" order.
        String url = payOrder.detail.url;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without an activity, the intent is started from the SDK session's context.
        if (activity == null) {
            SdkInternal.SessionHolder.INSTANCE.context.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
        PayStatusHandler statusHandler = (PayStatusHandler) statusCallback;
        // Code "9001" makes PayStatusHandler show the message in the dialog and set waitingReturn,
        // not finish the dialog.
        statusHandler.showResult(false, "9001", "订单已提交，等待处理中");
    }
}
