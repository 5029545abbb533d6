/*
 * Asks the server for an order's status when run, posting the game id and the server order id.
 * Both a parsed reply and a transport failure are reported through the same onError callback, with
 * the code and message as they arrive. The callback must be non-null, and it is called on whatever
 * thread HttpClient uses to deliver the response.
 */
package app.pay.net;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.HttpCallback;
import app.config.SdkConfig;
import app.config.net.RequestOptions;
import app.core.HttpClient;

/**
 * 订单结果查询 请求
 */
public final class OrderQueryRequest implements Runnable {
    public final String orderId; //服务端  orderId
    public final PayApi.ErrorCallback callback; //回调

    public OrderQueryRequest(String orderId, PayApi.ErrorCallback callback) {
        this.orderId = orderId;
        this.callback = callback;
    }


    @Override
    public void run() {
        // 查询订单状态
        HashMap<String, Object> map = new HashMap<>();
        String gameId = SdkConfig.gameId;
        map.put("gameId",gameId);
        map.put("orderId",orderId);
        HttpClient.post(PayApi.PATH_SEARCH, map, RequestOptions.defaults(), new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    if (TextUtils.isEmpty(json)) {
                        // An empty body reaches the callback as (-1, "").
                        onFailure(-1, "");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt gives 0 and optString gives "" when the key is missing. For example,
                    // the body {} reports (0, "").
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    callback.onError(code,msg);
                } catch (JSONException e) {
                    // 解析失败时原样抛出
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onError(code,message);
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }
}
