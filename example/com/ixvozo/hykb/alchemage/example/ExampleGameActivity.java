/*
 * Drives the SDK the way a game would. onCreate starts init, and a successful init leads straight
 * into login. buy starts a payment, and its result callback sends two reports keyed by the game's
 * own order id. Every outcome is only printed to standard output. ExampleRun waits for a logged-in
 * user before it calls buy.
 */
package com.ixvozo.hykb.alchemage.example;

import android.app.Activity;
import android.os.Bundle;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.pay.HykbPlatform;
import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * The game's part, and no more: init and login at start, a small purchase on the buy button,
 * then the two reports. Every
 * listener call is printed.
 */
public class ExampleGameActivity extends Activity {
    public static final String GAME_ID = "10001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HykbPlatform.initSdk(this, GAME_ID, 0, new HykbInitListener() {
            @Override
            public void onInitSuccess(HykbUser user) {
                System.out.println("onInitSuccess user=" + user);
                // Login starts only from the init success callback, so it never runs after an init
                // error.
                login();
            }

            @Override
            public void onInitError(int code, String message) {
                System.out.println("onInitError code=" + code + " message=" + message);
            }

            @Override
            public void onSwitchUser(boolean isSuccess, int code, HykbUser user) {
                System.out.println("onSwitchUser success=" + isSuccess + " code=" + code + " user=" + user);
            }
        });
    }

    private void login() {
        HykbPlatform.login(this, (isSuccess, code, user) -> {
            System.out.println("onLoginFinished success=" + isSuccess + " code=" + code + " user=" + user);
        });
    }

    /** The game's buy button. */
    public void buy() {
        // The game's order id is "cp-" plus the current time in milliseconds, so two taps within
        // the same millisecond would share an id.
        HykbPayInfo order = new HykbPayInfo("60 gems", 6, 1, "cp-" + System.currentTimeMillis(), "");
        HykbPlatform.pay(this, order, (code, message, payInfo) -> {
            System.out.println("onPayResult code=" + code + " message=" + message + " payInfo=" + payInfo);
            // Both reports take the order id from the payInfo handed back to the callback rather
            // than from the local order. The amount is sent as its decimal string.
            HykbPlatform.unityCallBackReport(payInfo.cpOrderId);
            HykbPlatform.reportNotifyGoods(payInfo.cpOrderId, String.valueOf(payInfo.money),
                    payInfo.goodsName);
        });
    }
}
