/*
 * Parses the server's JSON replies for the payment config and for order submission, turns them
 * into UI actions, and posts payment-outcome notifications. handleConfigResponse stores the parsed
 * PayConfig on the PayManager taken from its ConfigResultHandler callback, then opens the payment
 * dialog. It does this directly on the main thread, or by posting a PayDialogTask from any other
 * thread. handleOrderResponse builds a PayLaunchConfig and posts a PaymentStarter, or for a limit
 * reply dismisses the current dialog and opens the limit dialog. Both parsers read a top-level
 * code, msg and data object, and rethrow any failure unchecked through sneakyThrow.
 */
package app.pay.net;

import android.os.Bundle;

import app.common.util.HttpCallback;
import app.common.util.MainHandler;
import app.core.HttpClient;
import app.core.model.ButtonInfo;
import app.core.model.PayChannelInfo;
import app.config.SdkConfig;
import app.config.net.RequestOptions;
import app.pay.ConfigResultHandler;
import app.pay.PayDialogTask;
import app.pay.PayLimitTask;
import app.pay.PayManager;
import app.pay.model.PayConfig;
import app.pay.model.PayLaunchConfig;
import app.pay.model.PayLimitInfo;
import pay.ui.DismissTask;
import pay.ui.PayResultHandler;
import pay.ui.PaymentStarter;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;
import com.m3839.sdk.pay.ui.HykbPayLimitDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    /**
     * Request URLs for the config, submit, search and notify calls, built once by
     * RequestOptions.url when the class loads; notifyPayResult posts to PATH_NOTIFY.
     */
    public static final String PATH_CONFIG = RequestOptions.url("pay/config");
    public static final String PATH_SUBMIT = RequestOptions.url("pay/submit");
    public static final String PATH_SEARCH = RequestOptions.url("pay/search");
    public static final String PATH_NOTIFY = RequestOptions.url("pay/notify");

    /**
     * The callback must be a ConfigResultHandler, because its manager and payInfo are read through
     * a cast; any other type fails with ClassCastException, which is rethrown. Code 1000 is
     * success, 2102 hands data.maintenanceContent to the callback, and any other code hands it
     * msg.
     */
    public static void handleConfigResponse(String response, QueryCallback callback) throws JSONException {
        try {
            JSONObject resObj = new JSONObject(response);
            // optInt gives 0 when "code" is missing, so such a reply falls to the last branch and
            // reports code 0 with msg.
            int code = resObj.optInt("code");
            String msg = resObj.optString("msg");
            JSONObject dataObj = resObj.optJSONObject("data");

            if (code == 1000) {
                PayConfig payConfig = new PayConfig();
                payConfig.moneyRate = dataObj.optString("moneyRate");
                payConfig.moneyName = dataObj.optString("moneyName");
                payConfig.contact = dataObj.optString("contact");
                // A missing "channels" array leaves payTypes null rather than empty, because
                // toStringList returns null for a null array.
                payConfig.payTypes = toStringList(dataObj.optJSONArray("channels"));
                payConfig.retries = toStringList(dataObj.optJSONArray("retries"));
                PayManager payManager = ((ConfigResultHandler) callback).manager;
                // The config is saved on the manager before the channel check, so it is kept even
                // when no dialog is shown.
                payManager.payConfig = payConfig;
                final HykbPayInfo payInfo = ((ConfigResultHandler) callback).payInfo;
                // In the 1000 branch callback.onResult is never called; the outcome is either a
                // fixed toast or the payment dialog.
                if (!payManager.isWechatOrAlipay(payConfig)) {
                    HttpClient.showToast(payManager.activity, "充值维护中，给您带来不便，敬请谅解");
                } else if (MainHandler.isMainThread()) {
                    HykbPayDialogFragment dialog = new HykbPayDialogFragment();
                    Bundle arguments = new Bundle();
                    // The dialog gets the config and pay info only through its arguments Bundle
                    // under these keys, so both must be Parcelable.
                    arguments.putParcelable("key_pay_config", payConfig);
                    arguments.putParcelable("key_pay_info", payInfo);
                    dialog.setArguments(arguments);
                    dialog.show(payManager.activity.getFragmentManager(), "com.hykb.sdk:pay.submit");
                } else {
                    Runnable task = new PayDialogTask(payManager, payInfo, payConfig);
                    MainHandler.handler.post(task);
                }
            } else if (code == 2102) {
                String content = dataObj.optString("maintenanceContent");
                callback.onResult(code, content);
            } else {
                callback.onResult(code, msg);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null for a null array and an empty list for an empty one; elements are read with
     * optString, so a number 5 becomes "5".
     */
    public static List<String> toStringList(JSONArray jsonArr) {
        if (jsonArr == null) {
            return null;
        }
        List<String> strList = new ArrayList<String>();
        int len = jsonArr.length();
        for (int i = 0; i < len; i++) {
            strList.add(jsonArr.optString(i));
        }
        return strList;
    }

    /**
     * The callback must be a PayResultHandler, because every branch casts to it. Code 1000
     * launches the payment, 2102 reports data.maintenanceContent, 2106 replaces the payment dialog
     * with the limit dialog, and any other code reports msg through onPayResult.
     */
    public static void handleOrderResponse(String response, OrderCallback callback) throws JSONException {
        try {
            JSONObject resObj = new JSONObject(response);
            int code = resObj.optInt("code");
            String msg = resObj.optString("msg");
            JSONObject dataObj = resObj.optJSONObject("data");
            if (code == 1000) {
                PayLaunchConfig payOrder = new PayLaunchConfig();
                // The order id is also copied onto the fragment for later steps.
                payOrder.orderId = dataObj.optString("orderId");
                // payType decides which payParams field is read: "wechatH5" fills detail.url from
                // url, "alipay" fills detail.orderInfo from params, and any other type leaves an
                // empty Detail.
                payOrder.payType = dataObj.optString("payType");
                JSONObject paramObj = dataObj.optJSONObject("payParams");
                String payType = payOrder.payType;

                PayLaunchConfig.Detail detail = null;
                // Without payParams the order's detail stays null.
                if (paramObj != null) {
                    detail = new PayLaunchConfig.Detail();
                    if ("wechatH5".equals(payType)) {
                        String url = paramObj.optString("url");
                        detail.url = url;
                    } else if ("alipay".equals(payType)) {
                        String aliOrderStr = paramObj.optString("params");
                        detail.orderInfo = aliOrderStr;

                    }
                }
                payOrder.detail = detail;
                PayResultHandler payResultHandler = (PayResultHandler) callback;
                payResultHandler.fragment.orderId = payOrder.orderId;
                PaymentStarter starter = new PaymentStarter(payResultHandler, payOrder);
                // The payment is started by PaymentStarter through MainHandler.handler, not on the
                // thread that parsed the reply.
                MainHandler.handler.post(starter);
            } else if (code == 2102) {
                String content = dataObj.optString("maintenanceContent");
                ((PayResultHandler) callback).onPayResult(code, content);
            } else if (code == 2106) {//超出充值限制
                // payLimitInfo stays null when data is absent, and that null is still put into the
                // limit dialog's arguments.
                PayLimitInfo payLimitInfo = null;
                if (dataObj != null) {
                    payLimitInfo = new PayLimitInfo();
                    payLimitInfo.description = dataObj.optString("tips");
                    payLimitInfo.title = dataObj.optString("content");
                    //link: {name://链接名称， url: 链接}
                    PayChannelInfo linkInfo = null;
                    JSONObject linkObj = dataObj.optJSONObject("link");
                    if (linkObj != null) {
                        String name = linkObj.optString("name");
                        String url = linkObj.optString("url");
                        // The link becomes a PayChannelInfo of its name and url, with an empty
                        // third argument.
                        linkInfo = new PayChannelInfo(name, url, "");
                    }
                    payLimitInfo.channelInfo = linkInfo;

                    // buttons: {name://充值渠道名称， action: ""充值渠道代号}
                    ArrayList<ButtonInfo> channelInfos = null;
                    JSONArray btnsArr = dataObj.optJSONArray("buttons");
                    if (btnsArr != null) {
                        channelInfos = new ArrayList<ButtonInfo>();
                        int len = btnsArr.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = btnsArr.optJSONObject(i);
                            String name = obj.optString("name");
                            String action = obj.optString("action");
                            // Buttons keep their array order, and each becomes a ButtonInfo of its
                            // name and action, with empty strings for the last two arguments.
                            channelInfos.add(new ButtonInfo(name, action, "", ""));
                        }
                    }
                    payLimitInfo.limitItems = channelInfos;

                }
                PayResultHandler payResultHandler = (PayResultHandler) callback;
                // The dismiss of the payment dialog is posted before the limit dialog is shown or
                // posted, so when both go through MainHandler.handler the dismiss runs first.
                Runnable task = new DismissTask(payResultHandler);
                MainHandler.handler.post(task);

                // The manager comes from the PayManager.Holder singleton here, not from the
                // callback, and its activity hosts the limit dialog.
                final PayManager payManager = PayManager.Holder.instance;
                final HykbPayInfo payInfo = payResultHandler.fragment.payInfo;
                if (MainHandler.isMainThread()) {
                    HykbPayLimitDialogFragment dialog = new HykbPayLimitDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putParcelable("pay_limit", payLimitInfo);
                    arguments.putParcelable("key_pay_info", payInfo);
                    dialog.setArguments(arguments);
                    dialog.show(payManager.activity.getFragmentManager(),
                            "com.hykb.sdk:pay.limit");
                } else {
                    Runnable limitTask = new PayLimitTask(payManager, payLimitInfo, payInfo);
                    MainHandler.handler.post(limitTask);
                }

            } else {
                ((PayResultHandler) callback).onPayResult(code, msg);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports a payment outcome for an order. The params carry gameId from SdkConfig, the order
     * id, the content text and a fixed version string. Both callbacks do nothing, so the caller
     * learns nothing of success or failure.
     */
    public static void notifyPayResult(String orderId, String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", SdkConfig.gameId);
        params.put("orderId", orderId);
        params.put("content", content);
        params.put("version", "1.0.3.0");
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int code, String error) {
            }
        };
        HttpClient.post(PATH_NOTIFY, params, RequestOptions.defaults(), callback);
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so the checked exception escapes
        // unwrapped; the RuntimeException return type lets callers write throw sneakyThrow(t) to
        // end a branch.
        throw (T) thrown;
    }

    /**
     * Receives a non-success config reply as a code and message; handleConfigResponse expects the
     * ConfigResultHandler implementation.
     */
    public interface QueryCallback {

        void onResult(int code, String message);
    }

    /**
     * Has no methods; handleOrderResponse acts on it only after casting to PayResultHandler.
     */
    public interface OrderCallback {

    }

    /**
     * Receives an error code and text; PayErrorHandler and RetryErrorHandler schedule another
     * query on 2199 while retries remain.
     */
    public interface ErrorCallback {

        void onError(int code, String error);
    }

}
