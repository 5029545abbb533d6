/*
 * Tests SDK start-up through both public entry points, HykbLoginSdk and HykbPlatform: first start,
 * restoring a stored login, an unknown game id, the maintenance dialog, release, debug and version
 * calls, and the FCM setup calls. Each test relies on SdkTestBase's activity, the test server, and
 * the calls list of recorded listener events that awaitCall waits on.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.Spanned;
import android.widget.TextView;

import com.m3839.sdk.initialize.ui.HykbMaintenanceDialogFragment;
import com.m3839.sdk.login.HykbLoginSdk;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.pay.HykbPlatform;

import org.junit.Test;

import app.common.util.Logger;
import app.config.SdkConfig;
import app.core.HttpClient;
import app.core.SdkInternal;
import app.login.LoginManager;
import ui.span.UnderlineFreeColorSpan;

public class InitTest extends SdkTestBase {

    private SharedPreferences prefs() {
        // These are the same preferences the SDK writes, named by HttpClient.getPrefsName and
        // opened in mode 0, which is Context.MODE_PRIVATE.
        return activity.getSharedPreferences(HttpClient.getPrefsName(), 0);
    }

    @Test
    public void firstStartSucceedsWithNoUserAndStoresTheGame() {
        HykbLoginSdk.initSdk(activity, GAME_ID, 1, initListener);
        // With nothing stored, init succeeds with a null user, recorded as "initSuccess null".
        awaitCall("initSuccess null");
        assertTrue(HykbPlatform.isInitOk());
        // The game id and orientation 1 given to initSdk are persisted; the defaults "" and 0 make
        // a missing key fail the assertion.
        assertEquals(GAME_ID, prefs().getString("gameId", ""));
        assertEquals(1, prefs().getInt("orientation", 0));
    }

    @Test
    public void storedLoginIsRestoredOnlyWhenTheServerConfirmsIt() {
        initAndLogin("u1");
        // Release leaves the stored login in place, so the next init restores u1 once the server
        // confirms it.
        HykbPlatform.releaseSDK();
        calls.clear();

        HykbPlatform.initSdk(activity, GAME_ID, 0, initListener);
        awaitCall("initSuccess u1");
        assertEquals("nick-u1", lastUser.getNick());

        // A stored login that the server refuses (its token is gone).
        prefs().edit().putString("state", HttpClient.encodeState(new HykbUser("u2", "n", "", "s")))
                .commit();
        HykbPlatform.releaseSDK();
        calls.clear();
        HykbPlatform.initSdk(activity, GAME_ID, 0, initListener);
        // A refused stored login is not an error: init still succeeds, only without a user.
        awaitCall("initSuccess null");
    }

    @Test
    public void unknownGameGetsTheServersErrorCode() {
        HykbPlatform.initSdk(activity, "99999", 0, initListener);
        // The server's code 2101 reaches onInitError unchanged, and init stays not ok.
        awaitCall("initError 2101");
        assertFalse(HykbPlatform.isInitOk());
    }

    @Test
    public void maintenanceShowsTheTextAndItsButtonEndsTheGame() {
        // The maintenance text is HTML; the dialog keeps only the visible text and turns the link
        // into one UnderlineFreeColorSpan.
        server.maintenance = "Back at 10:00, <a href=\"https://news.example/\">news</a>";
        HykbPlatform.initSdk(activity, GAME_ID, 0, initListener);
        await(() -> fragment("com.hykb.sdk:init.maintenance") != null);
        HykbMaintenanceDialogFragment dialog =
                (HykbMaintenanceDialogFragment) fragment("com.hykb.sdk:init.maintenance");
        CharSequence text = dialog.contentView.getText();
        assertEquals("Back at 10:00, news", text.toString());
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), UnderlineFreeColorSpan.class).length);

        // The dialog's negative button reports 1102, finishes the activity and removes the dialog.
        dialog.negativeButton.performClick();
        awaitCall("initError 1102");
        assertTrue(activity.isFinishing());
        await(() -> fragment("com.hykb.sdk:init.maintenance") == null);
    }

    @Test
    public void releaseDebugAndVersionsThroughBothFaces() {
        init();
        LoginManager.Holder.INSTANCE.user = new HykbUser("u1", "n", "t", "s");
        // The user is set by hand in both LoginManager and the session, so release can be seen
        // clearing each.
        SdkInternal.SessionHolder.INSTANCE.onUserLogin(activity, LoginManager.Holder.INSTANCE.user);
        HykbLoginSdk.releaseSDK();
        assertFalse(HykbPlatform.isInitOk());
        assertNull(HykbLoginSdk.getUser());
        assertNull(SdkInternal.SessionHolder.INSTANCE.context);

        // Debug is one shared Logger flag, so the last call from either entry point wins.
        HykbPlatform.setDebug(true);
        assertTrue(Logger.debug);
        HykbLoginSdk.setDebug(false);
        assertFalse(Logger.debug);
        // Each entry point reports its own version string.
        assertEquals("1.0.3.0", HykbPlatform.getVersion());
        assertEquals("1.0.6.0", HykbLoginSdk.getVersion());
    }

    @Test
    public void fcmEntryPointsFillTheConfig() {
        HykbLoginSdk.initSdk(activity, GAME_ID, 1, initListener);
        awaitCall("initSuccess null");
        // The config is cleared so that setFromFcm has to refill it from what initSdk stored.
        SdkConfig.gameId = null;
        SdkConfig.orientation = 0;
        HykbLoginSdk.setFromFcm(activity);
        assertEquals(GAME_ID, SdkConfig.gameId);
        assertEquals(1, SdkConfig.orientation);
        assertTrue(prefs().getBoolean("from_fcm", false));

        // doInitForFcm sets the config straight from its arguments and keeps the application
        // context rather than the activity.
        HykbPlatform.doInitForFcm(activity, "20002", 3);
        assertEquals("20002", SdkConfig.gameId);
        assertEquals(3, SdkConfig.fcmCode);
        assertEquals(activity.getApplicationContext(), SdkConfig.context);
    }
}
