/*
 * Submits an order to the server when run. It builds a signature from the game id, user id, the
 * "pay/submit" path and the current time, then posts the amount, user name, server id, goods name,
 * pay type, time and signature. A non-empty reply goes to PayApi.handleOrderResponse. An empty
 * reply or a parse error is logged and sent to the callback on the main handler.
 */
package app.pay.net;

import app.common.util.HttpCallback;
import app.common.util.Logger;
import app.common.util.MainHandler;
import app.common.util.SignUtil;
import app.config.SdkConfig;
import app.config.net.RequestOptions;
import app.core.HttpClient;
import app.login.LoginManager;
import pay.ui.PayResultHandler;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 提交 请求
 */
public final class SubmitRequest implements Runnable {
    public final String orderId;
    public final int amount;
    public final String goodsName;
    public final String userName;
    public final int serverId;
    public final String payType;
    public final String extra;
    public final PayApi.OrderCallback callback;

    public SubmitRequest(String orderId, int amount, String userName, int serverId, String goodsName
            , String payType, String extra, PayApi.OrderCallback callback) {
        this.orderId = orderId;
        this.amount = amount;
        this.userName = userName;
        this.serverId = serverId;
        this.goodsName = goodsName;
        this.payType = payType;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 签名
        String gameId = SdkConfig.gameId;
        // Requires a logged-in user, because user is dereferenced directly.
        String userId = LoginManager.Holder.INSTANCE.user.getUserId();
        long time = System.currentTimeMillis();
        String sign = SignUtil.sign(gameId,userId, "pay/submit",String.valueOf(time));

        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId",gameId);
        map.put("",orderId);
        // The amount is sent as an int under the "money" key.
        map.put("money",amount);
        map.put("userName",userName);
        map.put("server",serverId);
        map.put("goodsName",goodsName);
        map.put("payType",payType);
        map.put("",extra);
        map.put("time",time);
        map.put("sign",sign);


        HttpClient.post(PayApi.PATH_SUBMIT, map, RequestOptions.defaults(), new HttpCallback() {
          @Override
          public void onSuccess(String json) {
              try {
                  if (TextUtils.isEmpty(json)) {
                      // An empty body is reported as failure -1 with an empty message.
                      onFailure(-1, "");
                      return;
                  }
                  // Any JSONException thrown while handling the order reply becomes failure -1
                  // with the exception text.
                  PayApi.handleOrderResponse(json,callback);
              } catch (JSONException e) {
                  onFailure(-1, e.getMessage());
              }
          }

          @Override
          public void onFailure(final int code, final String message) {
              Logger.info("Pay", message);
              Runnable task = new Runnable() {
                  @Override
                  public void run() {
                      // In this path the callback must be a PayResultHandler, or the cast fails. A
                      // null callback is skipped.
                      if (callback != null) {
                          ((PayResultHandler) callback).onPayResult(code, message);
                      }
                  }
              };
              // Failures are delivered on the main handler's thread.
              MainHandler.handler.post(task);
          }
      }
        );
    }
}
