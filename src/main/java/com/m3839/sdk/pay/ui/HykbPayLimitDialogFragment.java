/*
 * Shows a pay limit with the purchase it stopped, both taken from the arguments under pay_limit
 * and key_pay_info. initData writes the title, the description, the channel name as a link, and
 * one line per limit item. The link opens the channel's URL. Closing clears PayManager's paying
 * state, reports 2106 with the description to the game's pay listener, then dismisses. In the
 * tests, a 2000 yuan order via row 1 brings this dialog up after the submit dialog closes.
 */
package com.m3839.sdk.pay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import java.util.ArrayList;
import java.util.List;

import app.core.HttpClient;
import app.core.model.ButtonInfo;
import app.pay.PayManager;
import app.pay.model.PayLimitInfo;

/**
 * The server's pay limit: title, description, a link and the limits; closing ends the payment
 * with 2106.
 */
public class HykbPayLimitDialogFragment extends HykbBaseDialogFragment {

    public PayLimitInfo limitInfo;
    public HykbPayInfo payInfo;

    public TextView titleView;
    public TextView tipView;
    public TextView linkView;
    public TextView itemsView;
    public View closeButton;

    @Override
    public String getLayoutName() {
        return "hykb_pay_limit_dialog_fragment";
    }

    @Override
    public void readArguments() {
        // A Bundle returns null for a missing key, so limitInfo may be null; initData and both
        // click handlers check it before use.
        limitInfo = getArguments().getParcelable("pay_limit");
        payInfo = getArguments().getParcelable("key_pay_info");
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(HttpClient.getResId(getActivity(), "hykb_tv_title"));
        tipView = view.findViewById(HttpClient.getResId(getActivity(), "hykb_tv_tip"));
        linkView = view.findViewById(HttpClient.getResId(getActivity(), "hykb_tv_link"));
        itemsView = view.findViewById(HttpClient.getResId(getActivity(), "tv_detail"));
        closeButton = view.findViewById(HttpClient.getResId(getActivity(), "hykb_iv_close"));
    }

    @Override
    public void initData() {
        // With no limit info, every view keeps the layout's own text.
        if (limitInfo == null) {
            return;
        }
        titleView.setText(limitInfo.title);
        tipView.setText(limitInfo.description);
        // The link text is set only when a channel exists, which is also when clicking it does
        // anything.
        if (limitInfo.channelInfo != null) {
            linkView.setText(limitInfo.channelInfo.name);
        }
        if (limitInfo.limitItems != null) {
            List<String> names = new ArrayList<>();
            // One line per item: the single item "单笔上限1000元" yields exactly that text, since join
            // puts "\n" only between names.
            for (ButtonInfo item : limitInfo.limitItems) {
                names.add(item.name);
            }
            itemsView.setText(TextUtils.join("\n", names));
        }
    }

    @Override
    public void setListeners() {
        linkView.setOnClickListener(v -> {
            if (limitInfo != null && limitInfo.channelInfo != null) {
                HttpClient.openUrl(getActivity(), limitInfo.channelInfo.url);
            }
        });
        closeButton.setOnClickListener(v -> {
            PayManager payManager = PayManager.Holder.instance;
            // The flag is cleared before the game hears 2106, so PayManager no longer counts a
            // payment as running by then; the test checks paying is false right after.
            payManager.resetPaying();
            HykbPayListener payListener = payManager.payListener;
            if (payListener != null) {
                // Without limit info the message is an empty string, never null.
                payListener.onPayResult(2106, limitInfo != null ? limitInfo.description : "", payInfo);
            }
            dismiss();
        });
    }
}
