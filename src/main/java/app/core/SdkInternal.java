/*
 * One session shared through SessionHolder.INSTANCE, created the first time the holder class is
 * used. onUserLogin records the activity, its application context and the user. The clearing
 * methods widen in steps: clearUserData drops the user, reset also drops the activity, and release
 * also drops the context. The fields are plain public fields with no locking.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * The session of the logged-in user: the game's activity, the application context and the user.
 */
public class SdkInternal {

    public static class SessionHolder {
        public static final SdkInternal INSTANCE = new SdkInternal();
    }

    public Activity currentActivity;
    public Context context;
    public HykbUser user;

    public void onUserLogin(Activity activity, HykbUser user) {
        currentActivity = activity;
        // Keeping the application context lets context outlive the activity after reset clears
        // currentActivity.
        context = activity.getApplicationContext();
        this.user = user;
    }

    /** Drops the data of the user who was logged in. */
    public void clearUserData() {
        user = null;
    }

    /** Ends the session before a new login is recorded. */
    public void reset() {
        clearUserData();
        currentActivity = null;
    }

    public void release() {
        reset();
        context = null;
    }
}
