/*
 * Tests every login path against the test server: the guards checked before any login, the
 * authorizing app started for a result, the web login page driven through pageLogin, refused and
 * banned logins, what each ban tip action code does, switching account and logging out.
 * Robolectric shadows supply the package manager, the connectivity state and the started
 * activities. Outcomes are read from the recorded calls, such as "login true 100".
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.m3839.sdk.login.HykbLoginSdk;
import com.m3839.sdk.login.ui.HykbLoginTipDialogFragment;
import com.m3839.sdk.login.ui.HykbLoginWebFragment;
import com.m3839.sdk.pay.HykbPlatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.core.HttpClient;
import app.core.SdkInternal;
import app.login.LoginManager;
import app.login.model.BanInfo;

public class LoginTest extends SdkTestBase {
    /**
     * Fragment tag of the ban tip dialog.
     */
    private static final String TIP = "com.hykb.sdk:tip.banned";

    private void installAuthorizingApp() {
        // Installs the package named by HttpClient.AUTHORIZE_PACKAGE with version code 237 and
        // gives the test package a signature; afterwards login takes the authorizing-app path and
        // sends a sign_info extra.
        PackageInfo app = new PackageInfo();
        app.packageName = HttpClient.AUTHORIZE_PACKAGE;
        app.setLongVersionCode(237);
        shadowOf(activity.getPackageManager()).installPackage(app);
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
    }

    /**
     * Starts a login and returns the launched request; the launch is awaited rather than read at
     * once.
     */
    private ShadowActivity.IntentForResult authorize() {
        tap();
        HykbPlatform.login(activity, loginListener);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Builds the reply the authorizing app sends back, with id, nick, type and token extras.
     */
    private static Intent answer(String uid, String nick) {
        return new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_nick", nick)
                .putExtra("user_info_sdk_type", "type").putExtra("user_info_sdk_token", "token");
    }

    @Test
    public void guardsComeBeforeAnyLogin() {
        // Guards run in order: a null activity gives -1000, no network gives 1009 plus the
        // no-network tip, and a login before init gives -2.
        HykbPlatform.login(null, loginListener);
        assertEquals("login false -1000", calls.get(0));

        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the SDK sees no connection; the saved network info is restored
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HykbPlatform.login(activity, loginListener);
        assertEquals("login false 1009", calls.get(1));
        await(() -> fragment("com.hykb.sdk:anti.tip") != null);
        fragment("com.hykb.sdk:anti.tip").getView()
                .findViewById(HttpClient.getResId(activity, "dlg_btn_negative")).performClick();
        await(() -> fragment("com.hykb.sdk:anti.tip") == null);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap();
        HykbPlatform.login(activity, loginListener);
        assertEquals("login false -2", calls.get(2));
    }

    @Test
    public void authorizingAppLogsTheUserIn() {
        init();
        installAuthorizingApp();
        ShadowActivity.IntentForResult request = authorize();
        // The request uses code 1001 and carries the game's id, name and icon from the server's
        // game record.
        assertEquals(1001, request.requestCode);
        assertEquals(GAME_ID, request.intent.getStringExtra("app_id"));
        assertEquals("Alchemage", request.intent.getStringExtra("app_name"));
        assertEquals("http://127.0.0.1/icon.png", request.intent.getStringExtra("app_icon"));
        assertNotNull(request.intent.getStringExtra("sign_info"));

        // Result code 100 with a full answer logs u1 in and stores the nick, token, state and
        // timestamp in preferences.
        shadowOf(activity).receiveResult(request.intent, 100, answer("u1", "Ann"));
        awaitCall("login true 100");
        assertEquals("u1", HykbPlatform.getUser().getUserId());
        SharedPreferences prefs = activity.getSharedPreferences(HttpClient.getPrefsName(), 0);
        assertEquals("Ann", prefs.getString("nick", ""));
        assertTrue(prefs.contains("accessToken") && prefs.contains("state") && prefs.contains("timestamp"));
    }

    @Test
    public void authorizingAppAnswersThatFail() {
        init();
        installAuthorizingApp();
        // An answer without a nick fails with 2004, and the failure also reaches the server log as
        // a login event.
        shadowOf(activity).receiveResult(authorize().intent, 100, answer("u1", null));
        awaitCall("login false 2004");
        await(() -> server.logs.stream().anyMatch(log -> "login".equals(log.get("type"))));

        // A 2002 result is passed through as 2002; a 0 result with no data gives 2003, the same
        // code Back gives on the login page.
        shadowOf(activity).receiveResult(authorize().intent, 2002,
                new Intent().putExtra("user_info_sdk_failmsg", "refused"));
        awaitCall("login false 2002");

        shadowOf(activity).receiveResult(authorize().intent, 0, null);
        awaitCall("login false 2003");
    }

    @Test
    public void loginPageLogsTheUserInAndBackCancels() {
        init();
        Configuration before = new Configuration(activity.getResources().getConfiguration());
        HykbLoginWebFragment web = webLogin();
        // The dialog sets only the font scale on the activity's shared configuration.
        Configuration after = activity.getResources().getConfiguration();
        assertEquals(before.orientation, after.orientation);
        assertEquals(before.densityDpi, after.densityDpi);
        // pageLogin calls JsBridge.login, whose success closes the web dialog on the UI thread.
        pageLogin(web, "u1", "token");
        awaitCall("login true 100");
        await(() -> fragment("com.hykb.sdk:login.web") == null);
        assertEquals("u1", HykbLoginSdk.getUser().getUserId());

        // Back on a newly opened login page ends that login with 2003.
        webLogin().onBackKey();
        awaitCall("login false 2003");
        await(() -> fragment("com.hykb.sdk:login.web") == null);
    }

    @Test
    public void refusedLoginGivesNoUser() {
        init();
        // The server refuses an empty token: the login fails with 2001 and no user is set.
        pageLogin(webLogin(), "u1", "");
        awaitCall("login false 2001");
        assertNull(HykbPlatform.getUser());
    }

    @Test
    public void banShowsTheTipAndASecondBanRefillsIt() {
        init();
        server.ban("u3", "You are banned", "Exit", "Switch", 20003, 20004);
        // A banned login shows the tip with the server's texts, a visible positive button, and no
        // logged-in user.
        pageLogin(webLogin(), "u3", "token");
        await(() -> fragment(TIP) != null);
        HykbLoginTipDialogFragment tip = (HykbLoginTipDialogFragment) fragment(TIP);
        assertEquals("You are banned", tip.contentText.getText().toString());
        assertEquals("Exit", tip.negativeButton.getText().toString());
        assertEquals(View.VISIBLE, tip.positiveButton.getVisibility());
        assertNull(HykbPlatform.getUser());

        // A second ban while the tip is open refills the same dialog instance, and this time the
        // positive button is hidden.
        server.ban("u3", "Still banned", "OK", "", 20001, 0);
        pageLogin(webLogin(), "u3", "token");
        await(() -> "Still banned".equals(tip.contentText.getText().toString()));
        assertEquals(View.GONE, tip.positiveButton.getVisibility());
        assertTrue(fragment(TIP) == tip);
    }

    private HykbLoginTipDialogFragment showTip(int negativeAction, int positiveAction) {
        // Waits for any earlier tip to close, so that the one returned is new.
        await(() -> fragment(TIP) == null);
        BanInfo info = new BanInfo();
        info.content = "tip";
        info.negativeText = "a";
        info.positiveText = "b";
        info.negativeAction = negativeAction;
        info.positiveAction = positiveAction;
        // Shows the tip straight through LoginManager, with no server ban involved.
        LoginManager.Holder.INSTANCE.showBanTip(activity, info);
        await(() -> fragment(TIP) != null);
        return (HykbLoginTipDialogFragment) fragment(TIP);
    }

    @Test
    public void tipActionsDoWhatTheirCodesSay() {
        init();
        HykbLoginTipDialogFragment tip = showTip(20002, 20005);
        tap();
        // Negative action 20002 starts an ACTION_VIEW intent.
        tip.negativeButton.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Positive action 20005 reports initError 2006.
        tip.positiveButton.performClick();
        awaitCall("initError 2006");
        // The action is read from tipData at click time, so changing it to 20006 makes the same
        // button report 2007.
        tip.tipData.negativeAction = 20006;
        tip.negativeButton.performClick();
        awaitCall("initError 2007");

        tip = showTip(0, 20004);
        tap();
        // Action 20004 reopens the web login, and the login that follows is reported as
        // "switchUser true 100".
        tip.positiveButton.performClick();
        await(() -> fragment("com.hykb.sdk:login.web") != null);
        pageLogin((HykbLoginWebFragment) fragment("com.hykb.sdk:login.web"), "u4", "token");
        awaitCall("switchUser true 100");

        // Action 20001 reports 2009; action 20003 reports 2005 and finishes the activity.
        showTip(20001, 0).negativeButton.performClick();
        awaitCall("initError 2009");
        tap();
        showTip(20003, 0).negativeButton.performClick();
        awaitCall("initError 2005");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndSwitchAccountLogsInAgain() {
        init();
        pageLogin(webLogin(), "u1", "token");
        awaitCall("login true 100");
        // lastUserId is awaited rather than asserted at once.
        await(() -> "u1".equals(LoginManager.Holder.INSTANCE.lastUserId));

        tap();
        HykbPlatform.switchAccount(activity, loginListener);
        await(() -> fragment("com.hykb.sdk:login.web") != null);
        pageLogin((HykbLoginWebFragment) fragment("com.hykb.sdk:login.web"), "u2", "token");
        await(() -> "u2".equals(LoginManager.Holder.INSTANCE.lastUserId));
        // Switching updates both the LoginManager and the session user.
        assertEquals("u2", SdkInternal.SessionHolder.INSTANCE.user.getUserId());

        // Logout clears the user in LoginManager and the session and removes the stored state key.
        HykbLoginSdk.logout(activity);
        assertNull(HykbLoginSdk.getUser());
        assertNull(SdkInternal.SessionHolder.INSTANCE.user);
        assertFalse(activity.getSharedPreferences(HttpClient.getPrefsName(), 0).contains("state"));
    }
}
