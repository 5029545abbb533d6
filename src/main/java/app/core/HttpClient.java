/*
 * Gathers static helpers used across the SDK. The central one, post, encodes a map as a form body,
 * sends it with HttpURLConnection and reports through HttpCallback on the thread that ran it. The
 * rest cover toasts shown on the main thread, a process-wide tap debounce, Base64 login state kept
 * in the "hykb_sdk" preferences, the installed-version check for the authorizing app, and resource
 * lookup by name. The only shared mutable state is lastClickTime, which is guarded by the class
 * lock.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.m3839.sdk.login.bean.HykbUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.common.util.HttpCallback;
import app.common.util.MainHandler;
import app.common.util.TaskExecutor;
import app.config.net.RequestOptions;

/**
 * Network, preferences, resources and device helpers shared by the SDK.
 */
public class HttpClient {
    /** The app that authorizes a login (HykbLoginHostFragment starts its activity). */
    public static final String AUTHORIZE_PACKAGE = "com.ixvozo.hykb";
    private static final long CLICK_INTERVAL = 500;
    /**
     * Starting at -500 means the first tap is always accepted, since now minus -500 is at least
     * 500 even when elapsedRealtime is 0.
     */
    private static long lastClickTime = -CLICK_INTERVAL;

    /**
     * Posts params as a form and hands the reply body to onSuccess, or a failure code (the HTTP
     * status, or -1 when the server can't be reached) to onFailure. Called on the main thread, the
     * request moves to TaskExecutor; elsewhere it runs on the calling thread.
     */
    public static void post(final String url, final Map<?, ?> params, final RequestOptions options,
                            final HttpCallback callback) {
        if (MainHandler.isMainThread()) {
            // The task re-enters post on a pool thread, where isMainThread is false. The request
            // and both callbacks therefore run there, never on the main thread.
            TaskExecutor.executor.execute(() -> post(url, params, options, callback));
            return;
        }
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Entries follow the map's iteration order. Keys and values go through String.valueOf,
            // so a null value is sent as the text "null". For example, {gameId=10001} becomes
            // "gameId=10001", and URLEncoder turns spaces into '+'.
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(options.connectTimeout);
            connection.setReadTimeout(options.readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream here finishes the body before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, is reported as a failure with
            // that status, and no body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFailure(status, connection.getResponseMessage());
                return;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads 4 KB at a time to the end of the stream, holding the whole body in memory
                // before decoding it as UTF-8.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            callback.onSuccess(reply.toString("UTF-8"));
        } catch (IOException e) {
            // A malformed URL, a timeout or a refused connection all arrive here as code -1, with
            // the exception's message, which may be null.
            callback.onFailure(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void showToast(final Context context, final String message) {
        // Off the main thread the call reposts itself through MainHandler, so the Toast is always
        // created on the main thread.
        if (!MainHandler.isMainThread()) {
            MainHandler.handler.post(() -> showToast(context, message));
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * A repeat-tap guard: true when the last accepted tap was under 500 ms ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        // A rejected tap does not move lastClickTime, so the window is measured from the last
        // accepted tap. Taps at 0, 300 and 600 ms give false, true and false. Using
        // elapsedRealtime keeps wall-clock changes out of it.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static String getPrefsName() {
        // The preferences file shared by the login data and by the gameId and orientation that
        // InitManager stores.
        return "hykb_sdk";
    }

    /** The stored login state: "userId|accessToken|signState", Base64-encoded. */
    public static String encodeState(HykbUser user) {
        // Null fields become the text "null". For example, the joined text "a|b|c" is stored as
        // "YXxifGM=".
        String state = user.getUserId() + "|" + user.getAccessToken() + "|" + user.getSignState();
        return convert(state);
    }

    public static String decodeState(String state) {
        // Returns the joined text without splitting it. Base64.decode throws
        // IllegalArgumentException on malformed input.
        return new String(Base64.decode(state, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** Removes what LoginManager.loginUser stores. */
    public static void clearLoginData(Context context) {
        // commit writes synchronously on the calling thread, so the keys are gone from disk when
        // this returns.
        context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit()
                .remove("nick").remove("accessToken").remove("state").remove("timestamp")
                .commit();
    }

    /** True when the authorizing app is installed at minVersion or newer. */
    public static boolean isClientLoginSupported(Context context, long minVersion) {
        try {
            // getLongVersionCode exists only from API level 28. A missing package yields false
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(AUTHORIZE_PACKAGE, 0)
                    .getLongVersionCode() >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Finishes the game's activity and ends its process. */
    public static void exitGame(Activity activity) {
        activity.finish();
        // killProcess on the own pid ends the process at once, so later lifecycle callbacks such
        // as onDestroy may never run.
        Process.killProcess(Process.myPid());
    }

    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript serves the pages that call the bridge, and DOM storage serves pages that use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /** A view id, by name. */
    public static int getResId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Names resolve within the app's own package, and getIdentifier returns 0 when nothing
        // matches, so a misspelled name yields 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The field is kept as given: this SDK decodes no hidden strings. */
    public static String decodeField(String field) {
        return field;
    }

    /** Base64 of the text's UTF-8 bytes, as the authorizing app receives it. */
    public static String convert(String text) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
