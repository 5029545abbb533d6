/*
 * Shows the payment dialog. It reads the pay info and config from arguments, lists the supported
 * channels with the first one checked, and on a pay click submits an order for the selected
 * channel through SubmitRequest, whose result goes to PayResultHandler. Closing reports 3001 to
 * the PayManager listener and clears its paying flag. When the dialog resumes with both
 * waitingReturn and payLaunched set, pollHandler queries the order status, at most RETRY_TIME
 * times, and finishWithResult notifies the server, shows the result dialog and dismisses.
 */
package com.m3839.sdk.pay.ui;

import app.common.util.Logger;
import app.common.util.TaskExecutor;
import app.core.HttpClient;
import app.login.LoginManager;
import app.pay.PayManager;
import app.pay.model.PayConfig;
import app.pay.model.PayParams;
import app.pay.model.PayResult;
import pay.channel.PayChannel;
import app.pay.net.OrderQueryRequest;
import app.pay.net.PayApi;
import app.pay.net.SubmitRequest;
import pay.ui.ChannelAdapter;
import pay.ui.PayErrorHandler;
import pay.ui.PayResultHandler;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 支付弹窗页面
 */
public class HykbPayDialogFragment extends HykbBaseDialogFragment {

    /*
     * 内部变量
     */

    public static final int defaultCode = 0;
    /**
     * pollHandler acts only on MSG_QUERY; INTERVAL is the delay in milliseconds before the first
     * query, and RETRY_TIME caps the number of queries.
     */
    public static final int MSG_QUERY = 0x65;
    public static final int INTERVAL = 1000;
    public static final int RETRY_TIME = 5;

    public HykbPayInfo payInfo;
    /**
     * orderId is what the status query and the server notification use; finishWithResult copies
     * both ids into the result.
     */
    public String sdkOrderId;
    public String orderId;
    public PayChannel payChannel;

    /**
     * 是否需要轮询订单
     */
    public boolean waitingReturn;
    /**
     * Both flags must be true for onResume to start polling.
     */
    public boolean payLaunched = false;
    public boolean destroyed = false;
    public String payType;
    /**
     * Counts queries sent since the last onResume reset and is compared against RETRY_TIME.
     */
    public int retryCount = 0;

    /*
     * Views
     */

    public ImageView closeButton;

    public TextView goodsNameView;
    public TextView moneyView;
    public LinearLayout channelsLayout;
    public ListView channelListView;
    public TextView payButton;
    public LinearLayout loadingLayout;
    public TextView openDescView;

    public PayConfig payConfig;
    public ChannelAdapter adapter;

    /**
     * Each MSG_QUERY sends at most one OrderQueryRequest and never reschedules, so only another
     * MSG_QUERY leads to a further query. After onResume resets the count to 0, five messages send
     * queries 1 to 5 and a sixth does nothing.
     */
    public final Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_QUERY) {
                return;
            }
            if (retryCount < RETRY_TIME) {
                // 查询订单状态
                PayErrorHandler handler = new PayErrorHandler(HykbPayDialogFragment.this);
                // The query outcome goes to PayErrorHandler, which is given this fragment.
                OrderQueryRequest request = new OrderQueryRequest(orderId, handler);
                TaskExecutor.executor.execute(request);
                retryCount++;
                Logger.log("paysdk", "count = " + retryCount);
            }
        }
    };

    @Override
    public String getLayoutName() {
        return "hykb_pay_dialog_fragment";
    }

    @Override
    public void readArguments() {
        // getArguments() must be non-null here; either value may still come back null, and
        // initData checks both.
        payInfo = getArguments().getParcelable("key_pay_info");
        payConfig = getArguments().getParcelable("key_pay_config");
    }

    @Override
    public void initViews(View view) {
        // Views are found by resource name at runtime through getResId rather than by generated
        // ids.
        closeButton = view.findViewById(HttpClient.getResId(getActivity(), "iv_pay_close"));
        goodsNameView = view.findViewById(HttpClient.getResId(getActivity(), "tv_goods_name"));
        moneyView = view.findViewById(HttpClient.getResId(getActivity(), "tv_pay_money"));
        channelsLayout = view.findViewById(HttpClient.getResId(getActivity(), "ll_pay_channels"));
        channelListView = view.findViewById(HttpClient.getResId(getActivity(), "lv_pay_channels"));
        payButton = view.findViewById(HttpClient.getResId(getActivity(), "tv_pay_btn"));

        loadingLayout = view.findViewById(HttpClient.getResId(getActivity(), "ll_open_loading"));
        openDescView = view.findViewById(HttpClient.getResId(getActivity(), "tv_open_desc"));
        // Loading starts hidden and replaces the channel list once pay is clicked.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        // 发起支付
        payButton.setOnClickListener(v -> {
            // The WeChat check runs before the repeat-click and network checks. It blocks only the
            // wechatH5 channel when com.tencent.mm is not installed.
            PayParams payParams = adapter.selectedChannel;
            // Every click scans all installed packages and stops at the first match; a null list
            // counts as WeChat not installed.
            PackageManager packageManager = getActivity().getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            boolean weChatExisted = false;
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    String pn = packageInfoList.get(i).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        weChatExisted = true;
                        break;
                    }
                }
            }
            if (!weChatExisted && payParams != null) {
                if (TextUtils.equals(payParams.payType, "wechatH5")) {
                    HttpClient.showToast(getActivity(),
                            "您尚未安装微信，请先安装或选择其他支付方式");
                    return;
                }
            }

            // This runs after the WeChat check, so a blocked wechatH5 click shows its toast even
            // on rapid repeats.
            if (HttpClient.isFastDoubleClick()) {
                return;
            }
            if (!HttpClient.isNetworkAvailable(getActivity())) {
                HttpClient.showToast(getActivity(), "网络异常，请检查网络");
                return;
            }
            // The dialog switches to the loading view before the user, payInfo and amount checks
            // below run.
            channelsLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (payParams != null) {
                openDescView.setText(String.format("正在打开%s", payParams.name));
                // 提交订单
                HykbUser user = LoginManager.Holder.INSTANCE.user;
                if (user != null) {
                    HykbPayInfo info = payInfo;
                    if (info != null) {
                        // The amount limit is checked again at submit time: 50000 is submitted,
                        // while 50001 only shows a toast.
                        if (info.money > 50000) {
                            HttpClient.showToast(getActivity(), "最大金额不允许超过五万");
                        } else {
                            String cpOrderId = info.cpOrderId;
                            String nick = user.getNick();
                            int money = info.money;
                            String goodsName = info.goodsName;
                            int server = info.server;
                            String ext = info.ext;
                            String payType = payParams.payType;
                            PayResultHandler handler = new PayResultHandler(this);
                            // Argument order is cpOrderId, money, nick, server, goodsName, payType,
                            // ext. The result arrives through PayResultHandler.
                            SubmitRequest request = new SubmitRequest(cpOrderId, money, nick, server, goodsName,
                                    payType, ext, handler);
                            TaskExecutor.executor.execute(request);
                        }
                    }
                }
            }
        });

        // 取消支付
        closeButton.setOnClickListener(v -> {
            // The result goes to the listener directly with code 3001, not through onCallback.
            PayManager payManager = PayManager.Holder.instance;
            Logger.log("devtag", "result.resultCode = " + 3001 + ", result.message" + "支付弹窗关闭");

            // 返回支付结果
            payManager.resetPaying();
            HykbPayListener payListener = payManager.payListener;
            if (payListener != null) {
                payListener.onPayResult(3001, "支付弹窗关闭", payInfo);
            }

            dismiss();
        });
    }

    @Override
    public void initData() {
        if (payInfo != null) {
            goodsNameView.setText(payInfo.goodsName);
            // money is an int, so %d prints a whole number: 6 shows as "¥ 6".
            moneyView.setText(String.format("¥ %d", payInfo.money));

            Activity activity = getActivity();
            ArrayList<PayParams> channelList = new ArrayList<>();

            // 根据配置生成支付渠道列表
            // Only the alipay, wechatH5 and qq pay types become channels, in config order, and
            // other pay types are dropped. A null config gives an empty list.
            if (payConfig != null && payConfig.payTypes != null) {
                for (int i = 0; i < payConfig.payTypes.size(); i++) {
                    String payType = payConfig.payTypes.get(i);
                    switch (payType) {
                        case "alipay":
                            PayParams alipay = new PayParams("hykb_icon_pay_channel_alipay", "支付宝支付", payType);
                            channelList.add(alipay);
                            break;
                        case "wechatH5":
                            PayParams wechat = new PayParams("hykb_icon_pay_channel_wechat", "微信支付", payType);
                            channelList.add(wechat);
                            break;
                        case "qq":
                            PayParams qq = new PayParams("hykb_icon_pay_channel_qq", "qq钱包支付", payType);
                            channelList.add(qq);
                            break;
                    }
                }
                if (channelList.size() > 0) {
                    // select the first channel by default
                    channelList.get(0).checked = true;
                }
            }

            // adapter is assigned only here and only when payInfo is non-null, and the pay button
            // reads adapter.selectedChannel on every click.
            adapter = new ChannelAdapter(activity, channelList);
            channelListView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy runs.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("paysdk", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("paysdk", "onResume");
        // Clearing waitingReturn means one return starts one polling run. Resetting retryCount
        // gives a fresh budget of five, and removing queued messages leaves only one pending
        // query, which runs after 1000 ms.
        if (waitingReturn && payLaunched) {
            waitingReturn = false;
            retryCount = 0;
            pollHandler.removeMessages(MSG_QUERY);
            pollHandler.sendEmptyMessageDelayed(MSG_QUERY, INTERVAL);
        }
    }


    /**
     * Order matters: the server is notified, then PayManager shows the result dialog, then the
     * fragment is dismissed. Status and message go into PayResult unchanged.
     */
    public static void finishWithResult(HykbPayDialogFragment fragment, int status, String message) {
        // Status 1000 is sent to the server as "ok", any other status as its message.
        String notifyMessage = status == 1000 ? "ok" : message;
        PayApi.notifyPayResult(fragment.orderId, notifyMessage);

        PayResult result = new PayResult();
        result.payInfo = fragment.payInfo;
        result.code = status;
        result.message = message;
        result.sdkOrderId = fragment.sdkOrderId;
        result.orderId = fragment.orderId;
        PayManager.Holder.instance.showResultDialog(result);

        // dismissAllowingStateLoss still dismisses if this runs after the state is saved, where
        // plain dismiss would throw.
        fragment.dismissAllowingStateLoss();
    }
}
