/*
 * Tests the pay flow against the test server. It covers the argument and state checks with their
 * codes, the channel dialog, WeChat H5 and Alipay payments with the result dialog and its retry,
 * and the server answers that end a payment: maintenance, unknown game, limit and ban. It also
 * covers paying after setFromFcm and the reports sent to the server log. Helpers open the submit
 * dialog, pay with a chosen channel row, and return the result dialog once it has a view.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.m3839.sdk.login.HykbLoginSdk;
import com.m3839.sdk.pay.HykbPlatform;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;
import com.m3839.sdk.pay.ui.HykbPayLimitDialogFragment;
import com.m3839.sdk.pay.ui.HykbPayResultDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.config.SdkConfig;
import app.login.LoginManager;
import app.pay.PayManager;

public class PayTest extends SdkTestBase {
    /**
     * Fragment tags of the submit and result dialogs.
     */
    private static final String SUBMIT = "com.hykb.sdk:pay.submit";
    private static final String RESULT = "com.hykb.sdk:pay.result";

    /**
     * Waits until the submit dialog also has its view, so that its fields can be read.
     */
    private HykbPayDialogFragment payDialog(int money) {
        tap();
        HykbPlatform.pay(activity, payInfo(money), payListener);
        await(() -> fragment(SUBMIT) != null && fragment(SUBMIT).getView() != null);
        return (HykbPayDialogFragment) fragment(SUBMIT);
    }

    /**
     * Makes com.tencent.mm appear installed; without it, paying with WeChat stops at a toast.
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    private HykbPayResultDialogFragment result() {
        await(() -> fragment(RESULT) != null && fragment(RESULT).getView() != null);
        return (HykbPayResultDialogFragment) fragment(RESULT);
    }

    /** Pays with the channel at the given row, and comes back from the payment app. */
    private HykbPayResultDialogFragment payWith(int row) {
        HykbPayDialogFragment dialog = payDialog(6);
        // A row is selected by building its adapter view and clicking it.
        dialog.adapter.getView(row, null, dialog.channelListView).performClick();
        tap();
        dialog.payButton.performClick();
        await(() -> dialog.payLaunched);
        // Pausing and resuming the activity mimics coming back from the payment app; the result
        // dialog then follows.
        controller.pause().resume();
        return result();
    }

    private List<String> codes() {
        // Cuts each call at the first space from index 4 on, so "pay -4 商品名称不能为空" becomes "pay
        // -4"; a call with no such space would throw.
        return calls.stream().map(c -> c.substring(0, c.indexOf(' ', 4))).collect(Collectors.toList());
    }

    @Test
    public void checksRunInOrder() {
        // Guards run in order: a null activity gives -1000, no network gives 1009 with a toast,
        // and no init gives -2.
        HykbPlatform.pay(null, payInfo(6), payListener);
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HykbPlatform.pay(activity, payInfo(6), payListener);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        HykbPlatform.pay(activity, payInfo(6), payListener);
        assertEquals(Arrays.asList("pay -1000", "pay 1009", "pay -2"), codes());
        init();
        calls.clear();
        // Each bad info gets its own code, in order: an empty name gives -4, a 17-character name
        // -5, money 0 -6, money 50001 -7, an empty cpOrderId -8 and a 129-character cpOrderId -9.
        // The valid 50000 then gets -3 because nobody is logged in.
        for (HykbPayInfo info : Arrays.asList(new HykbPayInfo("", 6, 1, "cp", ""),
                new HykbPayInfo("12345678901234567", 6, 1, "cp", ""), payInfo(0), payInfo(50001),
                new HykbPayInfo("gems", 6, 1, "", ""),
                new HykbPayInfo("gems", 6, 1, new String(new char[129]), ""), payInfo(50000))) {
            tap();
            HykbPlatform.pay(activity, info, payListener);
        }
        assertEquals(Arrays.asList("pay -4", "pay -5", "pay -6", "pay -7", "pay -8", "pay -9", "pay -3"),
                codes());
    }

    @Test
    public void payDialogListsTheChannelsAndClosesWith3001() {
        initAndLogin("u1");
        tap();
        // A null pay info is refused with -4 before any dialog opens.
        HykbPlatform.pay(activity, null, payListener);
        HykbPayDialogFragment dialog = payDialog(6);
        assertEquals("gems", dialog.goodsNameView.getText().toString());
        assertEquals("¥ 6", dialog.moneyView.getText().toString());
        // The server offers two channels, and the first, wechatH5, starts out both selected and
        // checked.
        assertEquals(2, dialog.adapter.getCount());
        assertEquals("wechatH5", dialog.adapter.selectedChannel.payType);
        assertTrue(dialog.adapter.channels.get(0).checked);
        // Clicking row 1 moves the selection to alipay and unchecks row 0.
        dialog.adapter.getView(1, null, dialog.channelListView).performClick();
        assertEquals("alipay", dialog.adapter.selectedChannel.payType);
        assertFalse(dialog.adapter.channels.get(0).checked);

        // A second pay while this one runs is ignored.
        tap();
        HykbPlatform.pay(activity, payInfo(6), payListener);
        // Closing reports 3001 and clears the paying flag; the ignored second pay left no entry in
        // calls.
        dialog.closeButton.performClick();
        assertEquals(Arrays.asList("initSuccess null", "login true 100", "pay -4 商品名称不能为空",
                "pay 3001 支付弹窗关闭"), calls);
        assertFalse(PayManager.Holder.instance.paying.get());
        await(() -> fragment(SUBMIT) == null);

        // With this channel list the game gets only the maintenance toast and no submit dialog;
        // the game record is then restored.
        server.addGame(GAME_ID, "Alchemage", "").channels = Arrays.asList("qq", "alipay");
        tap();
        HykbPlatform.pay(activity, payInfo(6), payListener);
        await(() -> "充值维护中，给您带来不便，敬请谅解".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(fragment(SUBMIT));
        server.addGame(GAME_ID, "Alchemage", "http://127.0.0.1/icon.png");
    }

    @Test
    public void weChatPaymentIsPolledUntilPaid() {
        initAndLogin("u1");
        HykbPayDialogFragment dialog = payDialog(6);
        tap();
        // WeChat is not installed yet, so paying stops at a toast.
        dialog.payButton.performClick();
        assertEquals("您尚未安装微信，请先安装或选择其他支付方式", ShadowToast.getTextOfLatestToast());
        dialog.closeButton.performClick();

        installWeChat();
        // Row 0 opens the server's pay page for the new order in a browser; the order is still
        // unpaid, so the result is 2199 and retry is shown.
        HykbPayResultDialogFragment result = payWith(0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "pay/page?orderId=" + server.lastOrder().orderId,
                browser.getDataString());
        assertEquals(2199, result.payResult.code);
        assertEquals(View.VISIBLE, result.retryButton.getVisibility());
        result.backButton.performClick();
        awaitCall("pay 2199 unpaid");

        HykbPayDialogFragment second = payDialog(6);
        tap();
        second.payButton.performClick();
        await(() -> second.payLaunched);
        // While the order is pending, openDescView shows the submitted text.
        assertEquals("订单已提交，等待处理中", second.openDescView.getText().toString());
        // Once the order is marked paid before the resume, the result reaches 9000 and the server
        // then receives an "ok" notice.
        server.markPaid(server.lastOrder().orderId);
        controller.pause().resume();
        await(() -> fragment(RESULT) != null
                && ((HykbPayResultDialogFragment) fragment(RESULT)).payResult.code == 9000);
        await(() -> server.notices.stream().anyMatch(n -> "ok".equals(n.get("content"))));
    }

    @Test
    public void alipayPaymentAndTheResultDialog() {
        initAndLogin("u1");
        HykbPayResultDialogFragment result = payWith(1);
        // PayTask here yields 6001 unless setNextStatus picks the next status, as it does at the
        // end of this test.
        assertEquals(6001, result.payResult.code);
        assertEquals("取消支付操作", result.statusView.getText().toString());
        assertEquals("¥ 6", result.moneyView.getText().toString());
        assertEquals(server.lastOrder().orderId, result.orderIdView.getText().toString());

        // The contact click copies the configured "QQ 10000" and shows a toast.
        result.contactView.performClick();
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QQ 10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制QQ号", ShadowToast.getTextOfLatestToast());

        // Retry: the order was paid after all; the same result dialog is refreshed.
        server.markPaid(server.lastOrder().orderId);
        // Retry queries the same order again and updates this dialog in place.
        result.retryButton.performClick();
        await(() -> result.payResult.code == 9000);
        assertEquals("支付成功", result.statusView.getText().toString());
        assertEquals(View.GONE, result.retryButton.getVisibility());
        result.backButton.performClick();
        awaitCall("pay 9000 paid");
        // Back delivers the final result, and the paying flag is clear afterwards.
        assertFalse(PayManager.Holder.instance.paying.get());

        PayTask.setNextStatus("9000");
        assertEquals(9000, payWith(1).payResult.code);
    }

    @Test
    public void serverAnswersEndThePayment() {
        initAndLogin("u6");
        // Under maintenance the payment ends with 2102, toasted and reported with the server's
        // text.
        server.maintenance = "down for an hour";
        tap();
        HykbPlatform.pay(activity, payInfo(6), payListener);
        awaitCall("pay 2102 down for an hour");
        assertEquals("down for an hour", ShadowToast.getTextOfLatestToast());
        server.maintenance = null;

        // An unknown game id ends the payment with 2101.
        SdkConfig.gameId = "99999";
        tap();
        HykbPlatform.pay(activity, payInfo(6), payListener);
        awaitCall("pay 2101 unknown game");
        SdkConfig.gameId = GAME_ID;

        // A 2000 yuan order via row 1 breaks the limit, so the submit dialog closes and the limit
        // dialog shows.
        HykbPayDialogFragment dialog = payDialog(2000);
        dialog.adapter.getView(1, null, dialog.channelListView).performClick();
        tap();
        dialog.payButton.performClick();
        await(() -> fragment("com.hykb.sdk:pay.limit") != null
                && fragment("com.hykb.sdk:pay.limit").getView() != null);
        await(() -> fragment(SUBMIT) == null);
        HykbPayLimitDialogFragment limit = (HykbPayLimitDialogFragment) fragment("com.hykb.sdk:pay.limit");
        assertEquals("充值限制", limit.titleView.getText().toString());
        assertEquals("单笔充值不能超过1000元", limit.tipView.getText().toString());
        assertEquals("充值说明", limit.linkView.getText().toString());
        assertEquals("单笔上限1000元", limit.itemsView.getText().toString());
        // Closing the limit dialog reports 2106 with its description and clears the paying flag.
        limit.closeButton.performClick();
        awaitCall("pay 2106 单笔充值不能超过1000元");
        assertFalse(PayManager.Holder.instance.paying.get());

        // A ban found during payment shows the ban tip and leaves no logged-in user.
        server.ban("u6", "no more", "exit", "", 20003, 0);
        dialog = payDialog(6);
        dialog.adapter.getView(1, null, dialog.channelListView).performClick();
        tap();
        dialog.payButton.performClick();
        await(() -> fragment("com.hykb.sdk:tip.banned") != null);
        assertNull(HykbPlatform.getUser());
    }

    @Test
    public void fromFcmPaysWithTheStoredLogin() {
        // With no stored login, setFromFcm still leaves pay failing with -3.
        HykbLoginSdk.setFromFcm(activity);
        HykbPlatform.pay(activity, payInfo(6), payListener);
        assertEquals(Arrays.asList("pay -3 SDK未登录或者账号信息失效"), calls);
        calls.clear();
        initAndLogin("u1");
        HykbPlatform.releaseSDK();
        // After release, setFromFcm restores u1 from storage, so the pay dialog opens without a
        // new login.
        HykbLoginSdk.setFromFcm(activity);
        payDialog(6);
        assertEquals("u1", LoginManager.Holder.INSTANCE.user.getUserId());
    }

    @Test
    public void reportsReachTheLog() {
        init();
        // Both reports reach the server log only later, hence the awaits; the goods report also
        // carries the game id.
        HykbPlatform.unityCallBackReport("cp-7");
        HykbPlatform.reportNotifyGoods("cp-8", "6", "gems");
        await(() -> server.logs.stream().anyMatch(l -> "cp-7".equals(l.get("cpOrderId"))
                && "unity callback".equals(l.get("pay_callback"))));
        await(() -> server.logs.stream().anyMatch(l -> "cp-8".equals(l.get("cpOrderId"))
                && "gems".equals(l.get("goodsName")) && GAME_ID.equals(l.get("gameId"))));
    }
}
