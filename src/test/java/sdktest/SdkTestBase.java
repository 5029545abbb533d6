/*
 * Runs each test as a game would: a static block starts one ApiServer for the whole JVM, points
 * the SDK at it through the RequestOptions.HOST_PROPERTY system property and registers game 10001.
 * startGame gives each test a fresh Activity, and endGame undoes the SDK's static state and the
 * hykb_sdk preferences so that tests don't leak into each other. The listeners append lines to
 * calls, which await and awaitCall poll while they drive the main looper. The helpers chain init,
 * then webLogin, then pageLogin, and initAndLogin runs all three.
 */
package sdktest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.HykbLoginSdk;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.login.ui.HykbLoginWebFragment;
import com.m3839.sdk.pay.HykbPlatform;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import app.config.net.RequestOptions;
import app.core.HttpClient;
import app.login.LoginManager;
import app.login.web.JsBridge;
import app.pay.PayManager;

/**
 * Runs the SDK as a game does, against the API stand-in, and records what the listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static final String GAME_ID = "10001";
    public static final ApiServer server;

    static {
        try {
            server = ApiServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // This is set in the static block, so it is in place before any test method reaches the
        // SDK.
        System.setProperty(RequestOptions.HOST_PROPERTY, server.url());
        server.addGame(GAME_ID, "Alchemage", "http://127.0.0.1/icon.png");
    }

    public ActivityController<Activity> controller;
    public Activity activity;
    /** Every listener call, as "name code ..." lines. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * It is volatile for the same reason: both the init and the login listeners write it, possibly
     * off the test thread.
     */
    public volatile HykbUser lastUser;

    public final HykbInitListener initListener = new HykbInitListener() {
        @Override
        public void onInitSuccess(HykbUser user) {
            lastUser = user;
            calls.add("initSuccess " + (user == null ? null : user.getUserId()));
        }

        @Override
        public void onInitError(int code, String message) {
            calls.add("initError " + code);
        }

        @Override
        public void onSwitchUser(boolean isSuccess, int code, HykbUser user) {
            calls.add("switchUser " + isSuccess + " " + code);
        }
    };

    public final HykbLoginListener loginListener = (isSuccess, code, user) -> {
        lastUser = user;
        calls.add("login " + isSuccess + " " + code);
    };

    public final HykbPayListener payListener =
            (code, message, payInfo) -> calls.add("pay " + code + " " + message);

    @Before
    public void startGame() throws ReflectiveOperationException {
        // Each test's clock starts again at 0: so does the repeat-tap guard.
        Field lastClick = HttpClient.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Halving keeps a difference such as now minus this value from overflowing. With now = 0
        // it comes to about 4.6e18, so any clock reading counts as long after the last tap.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // The server is static and shared by every test, so a maintenance message set by one test
        // has to be cleared here.
        server.maintenance = null;
        tap();
    }

    @After
    public void endGame() {
        controller.destroy();
        HykbPlatform.releaseSDK();
        // These are static singletons that outlive the Activity, so a stuck paying state or a
        // leftover tip fragment would carry into the next test.
        PayManager.Holder.instance.resetPaying();
        LoginManager.Holder.INSTANCE.tipFragment = null;
        activity.getSharedPreferences("hykb_sdk", 0).edit().clear().commit();
    }

    /** Lets the clock pass the repeat-tap guard. */
    public static void tap() {
        // The main looper is paused under Robolectric, so this moves its clock forward 1 s and
        // runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main thread until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline uses wall time because HTTP replies arrive on other threads. Each loop
        // advances the looper's virtual clock by 100 ms and then sleeps 5 ms so those threads can
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last check before failing, so a condition that became true during the final sleep
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public void awaitCall(String call) {
        await(() -> calls.contains(call));
    }

    public Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    public void init() {
        HykbPlatform.initSdk(activity, GAME_ID, 0, initListener);
        // "null" is expected because endGame cleared the preferences, so no earlier user is
        // restored at init.
        awaitCall("initSuccess null");
    }

    public HykbLoginWebFragment webLogin() {
        tap();
        HykbLoginSdk.login(activity, loginListener);
        await(() -> fragment("com.hykb.sdk:login.web") != null);
        return (HykbLoginWebFragment) fragment("com.hykb.sdk:login.web");
    }

    public void pageLogin(HykbLoginWebFragment web, String userId, String token) {
        // This fetches the object the SDK registered on the page's WebView under
        // "HykbJsInterface", and calls it the way the page's script would, with a fixed "sign".
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("HykbJsInterface");
        bridge.login(userId, "nick-" + userId, token, "sign");
    }

    /** Init, then a login through the login page. */
    public void initAndLogin(String userId) {
        init();
        pageLogin(webLogin(), userId, "token");
        // The wait ends only when LoginManager records this user, which means the login/check
        // round trip has finished.
        await(() -> userId.equals(LoginManager.Holder.INSTANCE.lastUserId));
    }

    /**
     * ApiServer refuses a pay/submit whose money exceeds its payLimit, 1000 unless a test changes
     * it. So payInfo(1001) is expected to draw code 2106.
     */
    public static HykbPayInfo payInfo(int money) {
        return new HykbPayInfo("gems", money, 1, "cp-1", "ext");
    }
}
