package app.pay.net;

import app.sdk.core.base.util.HttpCallback;
import app.sdk.core.base.util.Logger;
import app.sdk.core.common.HttpClient;
import app.sdk.core.config.net.RequestOptions;

import java.util.Map;

/**
 * Sends the map once to the same endpoint as PayLogTask. Success is ignored and an error is only
 * logged.
 */
public final class PayLogRetryTask implements Runnable {

    public final Map map;

    public PayLogRetryTask(Map params) {
        map = params;
    }

    @Override
    public void run() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(int code, String error) {
                Logger.log("Pay", "error = " + error);
            }
        };
        HttpClient.post("https://api.example/pay/log", map, RequestOptions.defaults(),
                callback);
    }
}
