/*
 * The constructor packs the user's fields into a JSON string under "user", next to gameId. run
 * posts them to LoginConfig.url and maps the reply code onto the callback. Even when run on the
 * main thread, HttpClient.post moves the request to the pool, so the callback never arrives on the
 * main thread.
 */
package app.login.net;

import com.m3839.sdk.login.bean.HykbUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.common.util.HttpCallback;
import app.config.net.RequestOptions;
import app.core.HttpClient;
import app.login.model.BanInfo;

/**
 * Asks the server whether the user may play. The answer arrives on this request's thread: 1000
 * onSuccess, 2003 onBanned with the tip from the reply, any other code onFailure.
 */
public class LoginRequest implements Runnable {
    public final HashMap<String, Object> params = new HashMap<>();
    public final LoginConfig.LoginCallback callback;

    public LoginRequest(String appid, HykbUser user, LoginConfig.LoginCallback callback)
            throws JSONException {
        this.callback = callback;
        JSONObject userObj = new JSONObject();
        // org.json's put removes the key for a null value, so null user fields are left out of the
        // JSON.
        userObj.put("userId", user.getUserId());
        userObj.put("nick", user.getNick());
        userObj.put("accessToken", user.getAccessToken());
        userObj.put("signState", user.getSignState());
        params.put("gameId", appid);
        // The whole user object travels as JSON text in one form field, which post then
        // URL-encodes.
        params.put("user", userObj.toString());
    }

    @Override
    public void run() {
        HttpClient.post(LoginConfig.url, params, RequestOptions.defaults(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                int code;
                JSONObject resObj;
                // Only the parse and the code read are inside the try, so an exception thrown by a
                // callback isn't turned into a second failure report.
                try {
                    resObj = new JSONObject(response);
                    code = resObj.getInt("code");
                } catch (JSONException e) {
                    // This is the HttpCallback's own onFailure, which forwards code -1 and the
                    // parse message to the login callback.
                    onFailure(-1, e.getMessage());
                    return;
                }
                if (code == 1000) {
                    callback.onSuccess();
                } else if (code == 2003) {
                    JSONObject data = resObj.optJSONObject("data");
                    BanInfo banInfo = new BanInfo();
                    // A 2003 reply without a data object is still reported as banned, with an
                    // empty BanInfo.
                    if (data != null) {
                        banInfo.content = data.optString("content");
                        banInfo.negativeText = data.optString("negativeText");
                        banInfo.positiveText = data.optString("positiveText");
                        banInfo.negativeAction = data.optInt("negativeAction");
                        banInfo.positiveAction = data.optInt("positiveAction");
                    }
                    callback.onBanned(code, banInfo);
                } else {
                    // Any code other than 1000 or 2003 is passed through with the reply's msg.
                    callback.onFailure(code, resObj.optString("msg"));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures arrive unchanged: the HTTP status, or -1 when the server
                // couldn't be reached.
                callback.onFailure(code, message);
            }
        });
    }
}
