/*
 * Drives the SDK login. login picks either a host-fragment flow or a web-dialog flow, loginUser
 * checks the returned account with a LoginRequest run through TaskExecutor, and restoreLogin
 * re-checks an account saved in SharedPreferences during init. Results go to the stored
 * HykbLoginListener or to the given HykbInitListener, and a ban answer logs the account out and
 * shows a tip dialog. All state lives in public mutable fields of the shared Holder.INSTANCE, and
 * the callbacks read those fields later, so activity must be set before loginUser's callbacks run.
 */
package app.login;

import app.common.util.Logger;
import app.common.util.MainHandler;
import app.common.util.TaskExecutor;
import app.core.HttpClient;
import app.core.SdkInternal;
import app.config.SdkConfig;
import app.init.InitManager;
import app.login.model.BanInfo;
import app.login.net.LoginConfig;
import app.login.net.LoginRequest;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.m3839.sdk.anti_addict.HykbTipDialogFragment;
import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.login.ui.HykbLoginHostFragment;
import com.m3839.sdk.login.ui.HykbLoginTipDialogFragment;
import com.m3839.sdk.login.ui.HykbLoginWebFragment;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class LoginManager {

    /**
     * Read only by getDialog, and its referent is dismissed after a successful check.
     */
    public WeakReference<DialogFragment> dialogRef;
    /**
     * login creates a web dialog only while this is null or its referent has been collected.
     */
    public WeakReference<DialogFragment> webRef;
    public HykbLoginWebFragment webFragment;
    /**
     * Set by showBanTip, and dismissed after a successful login both here and in
     * InitLoginListener.
     */
    public HykbLoginTipDialogFragment tipFragment;

    /**
     * Activity and listener from the latest accepted call; the check callbacks read them later, so
     * a newer call redirects an older request's result.
     */
    public Activity activity;
    public HykbLoginListener loginListener;
    /**
     * Current account, set to null after a failure, a logout or clearSession; lastUserId holds the
     * account of the previous successful check and decides whether per-user data is cleared.
     */
    public HykbUser user;
    public String lastUserId;

    /**
     * The null-activity, no-network and double-click exits return before activity and
     * loginListener are stored, so a rejected call keeps the previous ones; the double-click exit
     * reports nothing.
     */
    public void login(Activity activity, HykbLoginListener loginListener) {
        // Without an activity the listener, if any, is told at once with code -1000.
        if (activity == null) {
            Logger.debug("activity == null");
            if (loginListener != null) {
                loginListener.onLoginFinished(false, -1000, null);
            }
            return;
        }
        // No network gets the tip and code 1009. This happens before the
        // double-click guard, so it is reported on every call.
        if (!HttpClient.isNetworkAvailable(activity)) {
            HykbTipDialogFragment fragment = new HykbTipDialogFragment();
            fragment.show(activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
            if (loginListener != null) {
                loginListener.onLoginFinished(false, 1009, null);
            }
            return;
        }
        if (HttpClient.isFastDoubleClick()) {
            Logger.debug("isFastDoubleClick == true");
            return;
        }
        // These are stored before the init check so that the -2 failure reaches this caller's
        // listener through notifyLoginFinished.
        this.activity = activity;
        this.loginListener = loginListener;
        if (!InitManager.Holder.INSTANCE.isInit()) {
            Logger.debug("isInitOk == false");
            notifyLoginFinished(false, -2);
            return;
        }
        // 满足条件时通过宿主 Fragment 登录，否则显示网页登录框
        if (HttpClient.isClientLoginSupported(activity, 237L)) {
            FragmentManager manager = activity.getFragmentManager();
            // The lookup by tag lets repeated logins reuse one host fragment: an existing one is
            // asked to authorize again, while a new one is only added.
            HykbLoginHostFragment hostFragment = (HykbLoginHostFragment) manager.findFragmentByTag("com.hykb.sdk:login");
            if (hostFragment == null) {
                hostFragment = new HykbLoginHostFragment();
                // commitAllowingStateLoss lets the add go ahead even after the activity has saved
                // its state, where commit would throw.
                manager.beginTransaction()
                        .add(hostFragment, "com.hykb.sdk:login")
                        .commitAllowingStateLoss();
            } else {
                hostFragment.startAuthorize();
            }
        } else {
            // Locking on this makes the check and the creation of the web dialog a single step
            // when login is entered from two threads.
            synchronized (this) {
                if (webRef == null || webRef.get() == null) {
                    webFragment = new HykbLoginWebFragment();
                    webFragment.show(activity.getFragmentManager(), "com.hykb.sdk:login.web");
                }
            }
        }
    }

    /**
     * Returns the referent of dialogRef, or null when no reference is set or the referent has been
     * collected.
     */
    public DialogFragment getDialog() {
        DialogFragment dialogFragment = null;
        if (dialogRef != null && dialogRef.get() != null) {
            dialogFragment = dialogRef.get();
        }
        return dialogFragment;
    }

    /**
     * Passes the current user field, so a failure reported early, such as -2, carries whatever
     * account is still stored, possibly null.
     */
    public void notifyLoginFinished(boolean isSuccess, int resultCode) {
        if (loginListener != null) {
            loginListener.onLoginFinished(isSuccess, resultCode, user);
        }
    }

    /**
     * Forgets the account and the previous-user marker, so the next successful login does not
     * clear per-user data.
     */
    public void clearSession() {
        user = null;
        lastUserId = null;
    }

    /**
     * Builds the account from the values a login flow returned and checks it through a
     * LoginRequest; the result comes back through one of the three callbacks, and a JSONException
     * fails at once with 2001.
     */
    public void loginUser(final String userId, final String nick, final String accessToken, final String signState) {
        user = new HykbUser(userId, nick, accessToken, signState);
        Logger.info("Login", user.toString());

        try {
            String appid = SdkConfig.gameId;
            LoginConfig.LoginCallback callback = new LoginConfig.LoginCallback() {

                @Override
                public void onSuccess() {
                    // Saved login data is cleared first, then nick, token, encoded state and time
                    // are each written with their own commit; restoreLogin later reads nick and
                    // state back.
                    HttpClient.clearLoginData(activity.getApplicationContext());
                    SharedPreferences.Editor nickEditor = activity.getApplicationContext()
                            .getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).edit();
                    nickEditor.putString("nick", nick);
                    nickEditor.commit();
                    SharedPreferences.Editor tokenEditor = activity.getApplicationContext()
                            .getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).edit();
                    tokenEditor.putString("accessToken", user.getAccessToken());
                    tokenEditor.commit();
                    SharedPreferences.Editor stateEditor = activity.getApplicationContext()
                            .getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).edit();
                    stateEditor.putString("state", HttpClient.encodeState(user));
                    stateEditor.commit();
                    // 写入这次本地时间(秒)
                    long timestamp = System.currentTimeMillis() / 1000;
                    SharedPreferences.Editor timeEditor = activity.getApplicationContext()
                            .getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).edit();
                    timeEditor.putLong("timestamp", timestamp);
                    timeEditor.commit();
                    // The listener learns of success before the session switch below runs.
                    notifyLoginFinished(true, 100);

                    // 判断之前是否有登录，有的话判断用户ID是否之前的
                    if (!TextUtils.isEmpty(lastUserId)) {
                        // Per-user data is cleared only when a different account follows an
                        // earlier one: a lastUserId of a followed by b clears it, while a followed
                        // by a, or an empty lastUserId, does not.
                        if (!TextUtils.equals(lastUserId, user.getUserId())) {
                            SdkInternal.SessionHolder.INSTANCE.clearUserData();
                        }
                    }
                    SdkInternal sdk = SdkInternal.SessionHolder.INSTANCE;
                    // Unlike restoreLogin, this path resets the shared session before giving it
                    // the new user.
                    sdk.reset();
                    Logger.debug("lastUserId = " + lastUserId
                            + ", current userid = " + user.getUserId());
                    sdk.onUserLogin(activity, user);
                    // Updated last, so the comparison above sees the previous account.
                    lastUserId = user.getUserId();

                    // 用户信息返回成功后， 隐藏提示和登录框
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (tipFragment != null) {
                                tipFragment.dismiss();
                            }
                            // 隐藏登录框
                            if (LoginManager.this.getDialog() != null) {
                                LoginManager.this.getDialog().dismiss();
                            }
                        }
                    };
                    // Posted through MainHandler.handler, so the dismissals run on that handler's
                    // thread and not on the thread that delivers the callback.
                    MainHandler.handler.post(runnable);
                }

                @Override
                public void onFailure(int code, String message) {
                    // Every server failure is reported as 2001; the server's code and message only
                    // reach the log.
                    user = null;
                    notifyLoginFinished(false, 2001);
                    Logger.debug("Login", message);
                }

                @Override
                public void onBanned(int code, BanInfo banInfo) {
                    logout(activity); // 黑名单拦截即登出
                    // The listener is not told of a ban; only the tip dialog, posted through the
                    // handler, shows it.
                    MainHandler.handler.post(() -> showBanTip(activity, banInfo));
                }
            };
            LoginRequest request = new LoginRequest(appid, user, callback);
            TaskExecutor.executor.execute(request);
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
            notifyLoginFinished(false, 2001);
        }
    }

    /**
     * Rebuilds a saved account during init and re-checks it. listener must be non-null, and
     * onInitSuccess gets the user on success or null on every other outcome except a ban, which
     * does not call it.
     */
    public void restoreLogin(final Activity activity, final HykbInitListener listener) {
        this.activity = activity;
        String nick = activity.getApplicationContext()
                .getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).getString("nick", "");
        String state = HttpClient.decodeState(activity.getApplicationContext()
                .getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).getString("state", ""));
        // The decoded state is split on '|' into user id, access token and sign state; for
        // example, u1|t1|s1 gives user u1 with token t1, extra fields are ignored, and fewer than
        // three fields build no user.
        String[] fields = state.split("\\|");
        if (fields != null && fields.length > 2) {
            user = new HykbUser(fields[0], nick, fields[1], fields[2]);
        }
        if (user == null) {
            listener.onInitSuccess(null);
            return;
        }
        try {
            String appid = SdkConfig.gameId;
            LoginConfig.LoginCallback callback = new LoginConfig.LoginCallback() {

                @Override
                public void onSuccess() {
                    // Init reports the account before the session data is switched; here no
                    // preferences are rewritten and the session is not reset.
                    listener.onInitSuccess(user);
                    Logger.debug("Login", user.toString());

                    // 判断之前是否有登录，有的话判断用户ID是否之前的
                    if (!TextUtils.isEmpty(lastUserId)) {
                        if (!TextUtils.equals(lastUserId, user.getUserId())) {
                            SdkInternal.SessionHolder.INSTANCE.clearUserData();
                        }
                    }
                    SdkInternal.SessionHolder.INSTANCE.onUserLogin(activity, user);
                    lastUserId = user.getUserId();

                    // 用户信息返回成功后， 隐藏提示和登录框
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (tipFragment != null) {
                                tipFragment.dismiss();
                            }
                            // 隐藏登录框
                            if (LoginManager.this.getDialog() != null) {
                                LoginManager.this.getDialog().dismiss();
                            }
                        }
                    };
                    MainHandler.handler.post(runnable);
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failed check still completes init, only without a user.
                    user = null;
                    listener.onInitSuccess(null);
                    Logger.debug("Login", message);
                }

                @Override
                public void onBanned(int code, BanInfo banInfo) {
                    logout(activity); // 黑名单拦截即登出
                    MainHandler.handler.post(() -> showBanTip(activity, banInfo));
                }
            };
            LoginRequest request = new LoginRequest(appid, user, callback);
            TaskExecutor.executor.execute(request);
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
            listener.onInitSuccess(null);
        }
    }

    /**
     * A tip already registered under the same tag is updated in place and its buttons are bound
     * again, so a second ban reuses that dialog instead of showing another one.
     */
    public void showBanTip(Activity activity, BanInfo tipData) {
        tipFragment = (HykbLoginTipDialogFragment) activity.getFragmentManager()
                .findFragmentByTag("com.hykb.sdk:tip.banned");
        if (tipFragment != null) {
            tipFragment.tipData = tipData;
            tipFragment.initData();
            tipFragment.negativeButton.setOnClickListener(
                    new HykbLoginTipDialogFragment.NegativeClickListener(tipFragment));
            tipFragment.positiveButton.setOnClickListener(
                    new HykbLoginTipDialogFragment.PositiveClickListener(tipFragment));
            return;
        }
        tipFragment = new HykbLoginTipDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tip", tipData);
        tipFragment.setArguments(bundle);
        tipFragment.show(activity.getFragmentManager(), "com.hykb.sdk:tip.banned");
    }

    /**
     * Per-user data is cleared only when an account is held, but stored login data is cleared on
     * every call.
     */
    public void logout(Activity activity) {
        if (user != null) {
            SdkInternal.SessionHolder.INSTANCE.clearUserData();
            user = null;
        }
        HttpClient.clearLoginData(activity);
    }

    /**
     * INSTANCE is created when Holder is first initialized, which the JVM does once and in a
     * thread-safe way.
     */
    public static class Holder {
        public static final LoginManager INSTANCE = new LoginManager();
    }
}
