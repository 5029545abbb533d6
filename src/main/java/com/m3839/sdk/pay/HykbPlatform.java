/*
 * Static entry points for the SDK. Init, login, logout and account switching hand off to singleton
 * managers reached through Holder fields. The report methods build a parameter map and run a log
 * task on the shared executor. pay stores the activity and listener on PayManager, then checks the
 * activity, network, initialisation, repeat clicks and the order fields. It restores a cached user
 * when the from_fcm preference is set, and if a user exists and no payment is running it sets the
 * paying flag and queues a config request whose result goes to ConfigResultHandler.
 */
package com.m3839.sdk.pay;

import app.common.util.Logger;
import app.common.util.TaskExecutor;
import app.config.SdkConfig;
import app.core.SdkInternal;
import app.core.HttpClient;
import app.init.InitManager;
import app.login.LoginManager;
import app.pay.ConfigResultHandler;
import app.pay.PayManager;
import app.pay.net.PayLogTask;
import app.pay.net.ConfigRequest;
import app.pay.net.PayLogRetryTask;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import java.util.HashMap;

public class HykbPlatform {
    /**
     * Fcm登陆 初始化接口
     *
     * @param gameId   游戏id
     */
    public static void doInitForFcm(Activity activity, String gameId, int fcm) {
        // Only static SdkConfig fields are set here, and the application context is kept instead
        // of the activity; InitManager is not touched, so this call does not change isInitOk.
        Context context = activity.getApplicationContext();
        SdkConfig.context = context;
        SdkConfig.gameId = gameId;
        SdkConfig.fcmCode = fcm;
    }

    public static HykbUser getUser() {
        // Returns the field directly and may give null; pay treats a null user as not logged in
        // and reports -3.
        return LoginManager.Holder.INSTANCE.user;
    }

    public static void initSdk(Activity activity, String gameId, int fcmCode,
                               HykbInitListener initListener) {
        InitManager.Holder.INSTANCE.init(activity, gameId, fcmCode, initListener);
    }

    public static boolean isInitOk() {
        return InitManager.Holder.INSTANCE.isInit();
    }

    public static void login(Activity activity, HykbLoginListener loginListener) {
        LoginManager.Holder.INSTANCE.login(activity, loginListener);
    }

    public static void logout(Activity activity) {
        LoginManager.Holder.INSTANCE.logout(activity);
    }


    /**
     * 发起支付
     *
     * @param activity    activity
     * @param payInfo     支付信息
     * @param payListener 支付回调监听变量
     */
    public static void pay(Activity activity, HykbPayInfo payInfo, HykbPayListener payListener) {
        PayManager payManager = PayManager.Holder.instance;
        Logger.log("Pay", "doPay");
        // These are stored on the shared PayManager before any check, so even a rejected call
        // replaces the previous activity and listener; the dialog's close button later reads
        // payListener from here.
        payManager.activity = activity;
        payManager.payListener = payListener;
        // A null activity or no network is reported straight to payListener with -1000 or 1009,
        // without going through createResult and onCallback.
        if (activity == null) {
            if (payListener != null) {
                payListener.onPayResult(-1000, "activity\u4e0d\u80fd\u4e3a\u7a7a", payInfo);
            }
        } else if (!HttpClient.isNetworkAvailable(activity)) {
            HttpClient.showToast(activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            if (payListener != null) {
                payListener.onPayResult(1009, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", payInfo);
            }
        } else {
            String spName = HttpClient.getPrefsName();
            // Initialisation is required only when the from_fcm preference (default false) is not
            // true; a missing init gives -2 through onCallback. A repeat click that passes this
            // check is then dropped with no callback at all.
            if (!activity.getSharedPreferences(spName, 0).getBoolean("from_fcm", false)
                    && !InitManager.Holder.INSTANCE.isInit()) {
                payManager.onCallback(payManager.createResult(-2, "\u8bf7\u5148\u8fdb\u884c\u521d\u59cb\u5316", payInfo));
            } else if (!HttpClient.isFastDoubleClick()) {
                // The checks run in order and the first failure wins: empty name -4, name over 16
                // chars -5, money <= 0 -6, money over 50000 -7, empty cpOrderId -8, cpOrderId over
                // 128 chars -9. For example, money 50000 passes and 50001 gives -7. A null payInfo
                // gives -4; any other check is skipped when payListener is null.
                if (payInfo == null || (TextUtils.isEmpty(payInfo.goodsName) && payListener != null)) {
                    payManager.onCallback(payManager.createResult(-4,
                            "\u5546\u54c1\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", payInfo));
                } else if (payInfo != null && payInfo.goodsName.length() > 16 && payListener != null) {
                    payManager.onCallback(payManager.createResult(-5,
                            "\u5546\u54c1\u540d\u79f0\u4e0d\u80fd\u8d85\u8fc716\u4e2a\u5b57\u7b26", payInfo));
                } else if (payInfo != null && payInfo.money <= 0 && payListener != null) {
                    payManager.onCallback(payManager.createResult(-6,
                            "\u91d1\u989d\u5fc5\u987b\u5927\u4e8e0", payInfo));
                } else if (payInfo != null && payInfo.money > 50000 && payListener != null) {
                    payManager.onCallback(payManager.createResult(-7,
                            "\u6700\u5927\u91d1\u989d\u4e0d\u5141\u8bb8\u8d85\u8fc75\u4e07", payInfo));
                } else if (payInfo != null && TextUtils.isEmpty(payInfo.cpOrderId) && payListener != null) {
                    payManager.onCallback(payManager.createResult(-8,
                            "cpOrderId\u4e0d\u80fd\u4e3a\u7a7a", payInfo));
                } else if (payInfo != null && payInfo.cpOrderId.length() > 128 && payListener != null) {
                    payManager.onCallback(payManager.createResult(-9,
                            "cpOrderId\u4e0d\u80fd\u8d85\u8fc7128\u4f4d", payInfo));
                } else {
                    // 防沉迷登录时从本地缓存恢复用户信息
                    if (activity.getSharedPreferences(HttpClient.getPrefsName(), 0).getBoolean("from_fcm", false)) {
                        // With from_fcm set, the user is rebuilt from the cached nick and state on
                        // every pay call. The decoded state is split on a literal bar, the regex
                        // escape being needed because split takes a pattern, and it is used only
                        // with at least three fields: "a|b|c" gives HykbUser(a, nick, b, c), while
                        // "a|b" or an empty state leaves the user unchanged.
                        LoginManager loginManager = LoginManager.Holder.INSTANCE;
                        String nick = activity.getApplicationContext().getSharedPreferences(HttpClient.getPrefsName(), 0)
                                .getString("nick", "");
                        String[] state = HttpClient.decodeState(activity.getApplicationContext()
                                .getSharedPreferences(HttpClient.getPrefsName(), 0)
                                .getString("state", "")).split("\\|");
                        if (state.length > 2) {
                            loginManager.user = new HykbUser(state[0], nick, state[1], state[2]);
                        }
                    }
                    // A missing user gives -3 through onCallback.
                    if (LoginManager.Holder.INSTANCE.user == null) {
                        payManager.onCallback(payManager.createResult(-3,
                                "SDK\u672a\u767b\u5f55\u6216\u8005\u8d26\u53f7\u4fe1\u606f\u5931\u6548", payInfo));
                    } else if (payManager.paying.get()) {
                        Logger.log("Pay", "isPaying == true");
                    } else {
                        // The flag is set before the request is queued, so a second call arriving
                        // meanwhile takes the branch above; the dialog's close button clears it
                        // through resetPaying.
                        payManager.paying.set(true);
                        // payInfo cannot be null here, because a null one was already rejected
                        // with -4.
                        Logger.log("Pay", "payinfo = " + payInfo.toString());
                        ConfigResultHandler callback = new ConfigResultHandler(payManager, payInfo, activity);
                        ConfigRequest request = new ConfigRequest(callback);
                        // The config request runs off the calling thread, and its result reaches
                        // ConfigResultHandler together with this payInfo and activity.
                        TaskExecutor.executor.execute(request);
                    }
                }
            }
        }
    }

    /**
     * Unity 支付回调上报
     *
     * @param cpOrderId 订单id
     */
    public static void unityCallBackReport(String cpOrderId) {
        // The raw map carries gameId from SdkConfig as set by init, so it is only meaningful after
        // init; the report is queued and nothing is returned to the caller.
        HashMap params = new HashMap<>();
        params.put("pay_callback", "unity callback");
        params.put("cpOrderId", cpOrderId);
        params.put("gameId", SdkConfig.gameId);
        params.put("time", HttpClient.getTime());
        params.put("version", "1.0.3.0");
        PayLogTask task = new PayLogTask(params);
        TaskExecutor.executor.execute(task);
    }

    /**
     * 游戏内上报充值成功商品
     *
     * @param cpOrderId 订单id
     * @param money     金额
     * @param goodsName 商品名称
     */
    public static void reportNotifyGoods(String cpOrderId, String money, String goodsName) {
        // Same fields as the Unity report plus money and goodsName, but sent with PayLogRetryTask
        // instead of PayLogTask; money arrives as a string here, unlike the int in HykbPayInfo.
        HashMap params = new HashMap<>();
        params.put("cpOrderId", cpOrderId);
        params.put("money", money);
        params.put("goodsName", goodsName);
        params.put("gameId", SdkConfig.gameId);
        params.put("version", "1.0.3.0");
        params.put("time", HttpClient.getTime());
        PayLogRetryTask task = new PayLogRetryTask(params);
        TaskExecutor.executor.execute(task);
    }

    /**
     * 设置Debug模式
     *
     * @param isDebug boolean
     */
    public static void setDebug(boolean isDebug) {
        // Only sets the static flag that Logger reads.
        Logger.debug = isDebug;
    }

    public static void switchAccount(Activity activity, HykbLoginListener loginListener) {
        // Calls the same login method as login, with no logout first.
        LoginManager.Holder.INSTANCE.login(activity, loginListener);
    }

    public static void releaseSDK() {
        // Clears the init flag directly on the AtomicBoolean-style field rather than through a
        // method, then the login session, then the session holder.
        InitManager.Holder.INSTANCE.initialized.set(false);
        LoginManager.Holder.INSTANCE.clearSession();
        SdkInternal.SessionHolder.INSTANCE.release();
    }

    /**
     * 获取sdk版本号
     *
     * @return String
     */
    public static String getVersion() {
        // The same version string is written into both report maps, so the three must be kept in
        // step.
        return "1.0.3.0";
    }
}
