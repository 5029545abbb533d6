/*
 * Takes the login page's JavaScript call, passes the user fields to the shared LoginManager, then
 * dismisses its login web dialog. Android runs JavascriptInterface methods off the main thread, so
 * the dismissal is posted to the UI thread.
 */
package app.login.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.m3839.sdk.login.ui.HykbLoginWebFragment;

import app.login.LoginManager;

/**
 * The login page's way back into the SDK, reached from the page as HykbJsInterface.
 */
public class JsBridge {
    public final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /** The page logged the user in: the login is checked, and the web dialog closes. */
    @JavascriptInterface
    public void login(String userId, String nick, String accessToken, String signState) {
        final LoginManager loginManager = LoginManager.Holder.INSTANCE;
        loginManager.loginUser(userId, nick, accessToken, signState);
        activity.runOnUiThread(() -> {
            // The fragment is read inside the posted task, so a dialog already cleared by then is
            // skipped.
            HykbLoginWebFragment webFragment = loginManager.webFragment;
            if (webFragment != null) {
                webFragment.dismiss();
            }
        });
    }
}
