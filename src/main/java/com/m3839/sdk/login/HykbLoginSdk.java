/*
 * Static entry points of the login SDK; each call is passed to the InitManager or LoginManager
 * singleton, or to shared config. initSdk must run first, because the authorization step checks
 * for the app info and game id that init provides. switchAccount runs the same login flow as
 * login.
 */
package com.m3839.sdk.login;

import app.config.SdkConfig;
import app.common.util.Logger;
import app.init.InitManager;
import app.login.LoginManager;
import app.core.HttpClient;
import app.core.SdkInternal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;

public class HykbLoginSdk {


    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static String getVersion() {
        // The same version string is sent in the web login page URL.
        return "1.0.6.0";
    }

    public static void initSdk(Activity activity, String gameId, int orientation,
                               HykbInitListener listener) {

        InitManager.Holder.INSTANCE.init(activity, gameId, orientation, listener);
    }

    public static void login(Activity activity, HykbLoginListener listener) {
        LoginManager.Holder.INSTANCE.login(activity, listener);
    }

    public static void switchAccount(Activity activity, HykbLoginListener listener) {
        LoginManager.Holder.INSTANCE.login(activity, listener);
    }

    public static HykbUser getUser() {
        return LoginManager.Holder.INSTANCE.user;
    }

    public static void logout(Activity activity) {
        LoginManager.Holder.INSTANCE.logout(activity);
    }

    public static  void  releaseSDK() {

        // Clears the initialized flag, the login session and the shared session holder, in that
        // order.
        InitManager.Holder.INSTANCE.initialized.set(false);

        LoginManager.Holder.INSTANCE.clearSession();

        SdkInternal.SessionHolder.INSTANCE.release();
    }


    public static void setFromFcm(Activity activity) {

        // commit writes the from_fcm flag synchronously, before the reads below.
        SharedPreferences.Editor sharedPreferencesEditor = activity.getSharedPreferences(HttpClient.getPrefsName(),
                Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putBoolean("from_fcm", true);
        sharedPreferencesEditor.commit();

        // Restores the gameId and orientation saved in the same preferences. With nothing saved,
        // gameId is empty and orientation is 0, and an empty gameId makes the authorization step
        // stop with -2.
        String gameId = activity.getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).getString("gameId", "");
        int orientation = activity.getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).getInt("orientation", 0);

        SdkConfig.context = activity.getApplicationContext();
        SdkConfig.gameId = gameId;
        SdkConfig.orientation = orientation;
    }
}
