package app.pay.net;

import app.sdk.core.base.util.HttpCallback;
import app.sdk.core.base.util.Logger;
import app.sdk.core.common.HttpClient;
import app.sdk.core.config.net.RequestOptions;

import java.util.Map;

/**
 * Posts the given map once to the log endpoint. Success is ignored; an error is only logged, with
 * no retry.
 */
public final class PayLogTask implements Runnable {

    public final Map map;

    public PayLogTask(Map params) {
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
        HttpClient.post("https://api.example/pay/log", map, RequestOptions.defaults(), callback);
    }
}
