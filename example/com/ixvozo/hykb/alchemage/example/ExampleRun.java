package com.ixvozo.hykb.alchemage.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.m3839.sdk.login.ui.HykbLoginWebFragment;
import com.m3839.sdk.pay.HykbPlatform;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;
import com.m3839.sdk.pay.ui.HykbPayResultDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import apistub.ApiServer;
import app.config.net.RequestOptions;
import app.login.web.JsBridge;

/**
 * Runs ExampleGameActivity under Robolectric against the API stand-in, and answers only what the
 * outside world would: the login page's bridge call, the player's taps, the return from payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Polls up to 1000 rounds. Each round advances Robolectric's main looper by 100 ms of virtual
     * time, so posted callbacks run, and then sleeps 10 ms of real time so TaskExecutor threads
     * can progress. A value counts as found when it is non-null and not a false Boolean, which
     * lets one helper wait for objects and for flags alike. After about ten real seconds without a
     * result it throws.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T found = value.get();
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("the example stopped");
    }

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start();
        server.addGame(ExampleGameActivity.GAME_ID, "Alchemage", "");
        // Set before anything loads the request classes, because LoginConfig.url reads the host
        // once into a static final field.
        System.setProperty(RequestOptions.HOST_PROPERTY, server.url());
        System.out.println("API stand-in at " + server.url());

        // Registered with the shadow package manager before the activity is built, so every later
        // package lookup by the SDK sees this app as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(weChat);
        ActivityController<ExampleGameActivity> controller =
                Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();

        // The login page: the player logs in there, and the page calls the bridge.
        HykbLoginWebFragment web = waitFor(() -> (HykbLoginWebFragment)
                game.getFragmentManager().findFragmentByTag("com.hykb.sdk:login.web"));
        // The web view exists only once the fragment's view is created, so it is awaited
        // separately from the fragment.
        waitFor(() -> web.webView);
        ((JsBridge) shadowOf(web.webView).getJavascriptInterface("HykbJsInterface"))
                .login("player1", "Player One", "token-1", "sign-1");

        // The player taps the game's buy button, keeps WeChat in the pay dialog and taps pay.
        waitFor(HykbPlatform::getUser);
        // One more second of virtual time lets work posted after login run before the purchase
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.buy();
        HykbPayDialogFragment payDialog = waitFor(() -> (HykbPayDialogFragment)
                game.getFragmentManager().findFragmentByTag("com.hykb.sdk:pay.submit"));
        waitFor(() -> payDialog.payButton);
        // Gives the pay dialog time to run its posted setup before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        payDialog.payButton.performClick();
        waitFor(() -> payDialog.payLaunched);
        // Once payLaunched is set, the next started activity is the browser intent, and its data
        // string is the pay link.
        System.out.println("browser opened: " + shadowOf(game).getNextStartedActivity().getDataString());

        // The player pays in the browser and comes back to the game.
        server.markPaid(server.lastOrder().orderId);
        // Pausing and resuming mimics leaving for the browser and coming back; the result dialog
        // appears only after this.
        controller.pause().resume();
        HykbPayResultDialogFragment result = waitFor(() -> (HykbPayResultDialogFragment)
                game.getFragmentManager().findFragmentByTag("com.hykb.sdk:pay.result"));
        waitFor(() -> result.backButton);
        System.out.println("result dialog: " + result.statusView.getText());
        result.backButton.performClick();

        waitFor(() -> server.logs.size() >= 2);
        for (Map<String, String> log : server.logs) {
            System.out.println("stand-in pay/log: " + log);
        }
        server.stop();
    }
}
