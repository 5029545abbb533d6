/*
 * Shows a PayResult with the PayConfig from its arguments. bindData writes the status, goods,
 * money, order id and contact, and refreshView hides the retry button once the code is 9000. Back
 * hands the result to PayManager.onCallback and closes the dialog. Retry posts a PayRetryTask to
 * the main handler, and the tests see this same dialog updated in place afterwards. Contact is
 * handled by CopyQqClickListener with the config's contact.
 */
package com.m3839.sdk.pay.ui;

import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;

import app.common.util.MainHandler;
import app.core.HttpClient;
import app.pay.PayManager;
import app.pay.PayRetryTask;
import app.pay.model.PayConfig;
import app.pay.model.PayResult;
import pay.ui.CopyQqClickListener;

/**
 * The outcome of a payment: success (9000) or the failure, with goods, money and order id. Back
 * reports the result to the game; a failure may be queried again.
 */
public class HykbPayResultDialogFragment extends HykbBaseDialogFragment {

    public PayConfig payConfig;
    public PayResult payResult;

    public TextView statusView;
    public TextView goodsNameView;
    public TextView moneyView;
    public TextView orderIdView;
    public TextView contactView;
    public TextView backButton;
    public TextView retryButton;

    @Override
    public String getLayoutName() {
        return "hykb_pay_result_dialog_fragment";
    }

    @Override
    public void readArguments() {
        // payResult is read without a null check by isSuccess and bindData, so callers must always
        // supply it; payConfig may be absent, and each use of it checks for null.
        payResult = getArguments().getParcelable("key_pay_result");
        payConfig = getArguments().getParcelable("key_pay_config");
    }

    @Override
    public void initViews(View view) {
        statusView = view.findViewById(HttpClient.getResId(getActivity(), "tv_pay_status"));
        goodsNameView = view.findViewById(HttpClient.getResId(getActivity(), "tv_goods_name"));
        moneyView = view.findViewById(HttpClient.getResId(getActivity(), "tv_pay_money"));
        orderIdView = view.findViewById(HttpClient.getResId(getActivity(), "tv_order_id"));
        contactView = view.findViewById(HttpClient.getResId(getActivity(), "tv_contact_problem"));
        backButton = view.findViewById(HttpClient.getResId(getActivity(), "tv_back_btn"));
        retryButton = view.findViewById(HttpClient.getResId(getActivity(), "tv_retry_btn"));
    }

    @Override
    public void initData() {
        bindData();
        refreshView();
    }

    public boolean isSuccess() {
        // 9000 is the only success code; other codes from the tests, such as 6001 or 2199, count
        // as failures and keep retry visible.
        return payResult.code == 9000;
    }

    /** Puts the result's texts into the views. */
    public void bindData() {
        // On failure the status shows the result's own message, for example "取消支付操作" for 6001 in
        // the Alipay test.
        statusView.setText(isSuccess() ? "支付成功" : payResult.message);
        if (payResult.payInfo != null) {
            goodsNameView.setText(payResult.payInfo.goodsName);
            // Money is whole yuan, so 6 is shown as "¥ 6"; without pay info, the goods and money
            // views keep their layout text.
            moneyView.setText(String.format("¥ %d", payResult.payInfo.money));
        }
        orderIdView.setText(payResult.orderId);
        // setText(null) empties the view when there is no config.
        contactView.setText(payConfig != null ? payConfig.contact : null);
    }

    /** Offers the retry only while the payment has not succeeded. */
    public void refreshView() {
        // This is kept apart from bindData; a refreshed result needs both calls to update both the
        // status and the button.
        retryButton.setVisibility(isSuccess() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(v -> {
            // Only Back reports the result to the game, for example "pay 9000 paid" after a
            // successful retry; dismissing alone does not.
            PayManager.Holder.instance.onCallback(payResult);
            dismiss();
        });
        retryButton.setOnClickListener(v ->
                MainHandler.handler.post(new PayRetryTask(PayManager.Holder.instance, payResult)));
        contactView.setOnClickListener(
                new CopyQqClickListener(this, payConfig != null ? payConfig.contact : null));
    }
}
