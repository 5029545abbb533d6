/*
 * When run, posts its parameter map to the pay/log URL with default options; a failure logs the
 * error text and a success does nothing.
 */
package app.pay.net;

import app.common.util.HttpCallback;
import app.common.util.Logger;
import app.core.HttpClient;
import app.config.net.RequestOptions;

import java.util.Map;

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
            public void onFailure(int code, String error) {
                Logger.log("Pay", "error = " + error);
            }
        };
        // The URL is rebuilt by RequestOptions.url on each run.
        HttpClient.post(RequestOptions.url("pay/log"), map, RequestOptions.defaults(), callback);
    }
}
