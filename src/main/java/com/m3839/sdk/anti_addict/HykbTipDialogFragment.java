/*
 * Shows the hykb_anti_tip layout as a dialog whose one wired control, the view named
 * dlg_btn_negative, dismisses it. The login test shows it when no network is available.
 */
package com.m3839.sdk.anti_addict;

import android.view.View;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;

import app.core.HttpClient;

/**
 * The tip that login shows when there is no network; its one button closes it.
 */
public class HykbTipDialogFragment extends HykbBaseDialogFragment {

    public View closeButton;

    @Override
    public String getLayoutName() {
        return "hykb_anti_tip";
    }

    @Override
    public void readArguments() {
    }

    @Override
    public void initViews(View view) {
        // The button is found by its resource name at run time, and setListeners depends on this
        // lookup having run first.
        closeButton = view.findViewById(HttpClient.getResId(getActivity(), "dlg_btn_negative"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(v -> dismiss());
    }
}
