/*
 * init stores the game's settings in SdkConfig and in preferences, then posts the game id to
 * init/config on a background thread. Code 1000 stores AppInfo, marks the SDK initialized and, on
 * the main thread, hands over to LoginManager.restoreLogin with the same listener. Code 2102 shows
 * a maintenance dialog. Any other code, unreadable JSON or a network failure reaches the
 * listener's onInitError on the main thread. One instance is shared through Holder.INSTANCE and
 * keeps the latest activity and listener.
 */
package app.init;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.initialize.ui.HykbMaintenanceDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.util.HttpCallback;
import app.common.util.Logger;
import app.common.util.MainHandler;
import app.common.util.TaskExecutor;
import app.config.SdkConfig;
import app.config.net.RequestOptions;
import app.core.HttpClient;
import app.login.LoginManager;

/**
 * Starts the SDK for a game: asks the server for the game's config, then restores a stored login.
 * The outcome reaches the init listener on the main thread.
 */
public class InitManager {

    public static class Holder {
        public static final InitManager INSTANCE = new InitManager();
    }

    /**
     * Atomic because it is set on a pool thread and read by isInit on others. Nothing in this
     * class resets it to false.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public AppInfo appInfo;
    public Activity activity;
    public HykbInitListener initListener;

    public void init(final Activity activity, String gameId, int orientation,
                     final HykbInitListener listener) {
        this.activity = activity;
        // notifyInitError reads this field, so an error from an earlier init call reaches the most
        // recent listener.
        this.initListener = listener;
        SdkConfig.context = activity.getApplicationContext();
        SdkConfig.gameId = gameId;
        SdkConfig.orientation = orientation;
        // HykbLoginSdk.setFromFcm reads these back.
        activity.getSharedPreferences(HttpClient.getPrefsName(), Context.MODE_PRIVATE).edit()
                .putString("gameId", gameId).putInt("orientation", orientation).commit();

        final HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        // post runs on the calling thread when that isn't the main thread, so the request and both
        // callbacks run on this pool thread.
        TaskExecutor.executor.execute(() -> HttpClient.post(RequestOptions.url("init/config"),
                params, RequestOptions.defaults(), new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject resObj = new JSONObject(response);
                            int code = resObj.getInt("code");
                            // optJSONObject returns null when "data" is missing or is not an
                            // object.
                            JSONObject data = resObj.optJSONObject("data");
                            if (code == 1000) {
                                appInfo = new AppInfo(data.optString("name"), data.optString("icon"));
                                // Set before the restore is posted, so isInit already returns true
                                // when restoreLogin runs.
                                initialized.set(true);
                                MainHandler.handler.post(() ->
                                        LoginManager.Holder.INSTANCE.restoreLogin(activity, listener));
                            } else if (code == 2102) {
                                // In this case neither listener method is called, and initialized
                                // stays false; the dialog is the only outcome.
                                showMaintenance(activity, data.optString("maintenanceContent"));
                            } else {
                                // A refusal code from the server takes the same main-thread error
                                // path as a network failure, carrying the reply's msg.
                                onFailure(code, resObj.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A JSON error reports -1, the same code an unreachable server gives.
                            onFailure(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Printed only while Logger.debug is on.
                        Logger.info("Init", message);
                        MainHandler.handler.post(() -> notifyInitError(code, message));
                    }
                }));
    }

    public boolean isInit() {
        return initialized.get();
    }

    public void notifyInitError(int code, String message) {
        // With no listener the error is dropped.
        if (initListener != null) {
            initListener.onInitError(code, message);
        }
    }

    private void showMaintenance(final Activity activity, final String content) {
        // Posted because this runs on the pool thread. The tag lets other code find the dialog
        // through the fragment manager.
        MainHandler.handler.post(() -> {
            HykbMaintenanceDialogFragment dialog = new HykbMaintenanceDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("maintenance_content", content);
            dialog.setArguments(arguments);
            dialog.show(activity.getFragmentManager(), "com.hykb.sdk:init.maintenance");
        });
    }
}
