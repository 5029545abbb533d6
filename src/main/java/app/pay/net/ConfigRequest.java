/*
 * Fetches the payment config from the server when run. It signs the game id, user id, the
 * "pay/config" path and the current time, then posts the game id, time and signature. A non-empty
 * reply is handed to PayApi.handleConfigResponse. An empty reply or a parse error is logged and
 * reported to the callback on the main handler.
 */
package app.pay.net;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;

import app.common.util.HttpCallback;
import app.common.util.Logger;
import app.common.util.MainHandler;
import app.common.util.SignUtil;
import app.config.SdkConfig;
import app.config.net.RequestOptions;
import app.core.HttpClient;
import app.login.LoginManager;

/**
 * 配置 请求
 */
public final class ConfigRequest implements Runnable {
    public final PayApi.QueryCallback callback;

    public ConfigRequest(PayApi.QueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String gameId = SdkConfig.gameId;
        // A logged-in user must exist, because user is dereferenced without a check.
        String userId = LoginManager.Holder.INSTANCE.user.getUserId();
        long time = System.currentTimeMillis();
        // The signature uses the string form of the same time value that is sent in the body, so
        // both sides see one timestamp.
        String sign = SignUtil.sign(gameId,userId,"pay/config",String.valueOf(time));
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId",SdkConfig.gameId);
        map.put("time",time);
        map.put("sign",sign);

        HttpClient.post(PayApi.PATH_CONFIG, map, RequestOptions.defaults(), new HttpCallback() {
               @Override
               public void onSuccess(String json) {
                   try {
                       // An empty body is treated as a failure with code -1 and an empty message.
                       if (TextUtils.isEmpty(json)) {
                           onFailure(-1, "");
                           return;
                       }

                       PayApi.handleConfigResponse(json, callback);
                   } catch (JSONException e) {
                       // A parse error becomes failure -1 carrying the exception text.
                       onFailure(-1, e.getMessage());
                   }
               }

               @Override
               public void onFailure(final int code, final String message) {
                   Logger.info("Pay", message);
                   Runnable task = new Runnable() {
                       @Override
                       public void run() {
                           if (callback != null) {
                               callback.onResult(code, message);
                           }
                       }
                   };
                   // Failures reach the callback on the main handler's thread. A null callback is
                   // skipped.
                   MainHandler.handler.post(task);
               }
           }
        );
    }




}
