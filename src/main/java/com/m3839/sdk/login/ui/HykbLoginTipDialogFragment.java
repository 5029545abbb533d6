/*
 * Dialog that shows a login tip taken from a BanInfo in the "tip" argument, with one or two
 * buttons whose action codes come from that tip. Both buttons go through handleTipAction, which
 * maps each code to an init error notice, a web page, a relogin or a game exit. onCreate stores
 * the dialog weakly in LoginManager.dialogRef, and onDestroy clears that reference.
 */
package com.m3839.sdk.login.ui;

import app.init.InitManager;
import app.login.InitLoginListener;
import app.login.LoginManager;
import app.login.model.BanInfo;
import app.core.HttpClient;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;
import com.m3839.sdk.initialize.listener.HykbInitListener;

import java.lang.ref.WeakReference;

public class HykbLoginTipDialogFragment extends HykbBaseDialogFragment {

    public Button positiveButton, negativeButton;
    public TextView contentText;
    public BanInfo tipData;

    @Override
    public void initViews(View view) {
        contentText = view.findViewById(HttpClient.getResId(getActivity(), "tv_tip_content"));
        negativeButton = view.findViewById(HttpClient.getResId(getActivity(), "dlg_btn_negative"));
        positiveButton = view.findViewById(HttpClient.getResId(getActivity(), "dlg_btn_positive"));
    }

    @Override
    public void setListeners() {
        negativeButton.setOnClickListener(new NegativeClickListener(this));
        positiveButton.setOnClickListener(new PositiveClickListener(this));
    }

    @Override
    public void readArguments() {
        Bundle arg = getArguments();
        tipData = arg.getParcelable("tip");
    }

    @Override
    public void initData() {
        // With no tip data, the texts and buttons keep their layout defaults, and both buttons act
        // as action 0, which does nothing.
        if (tipData != null) {
            contentText.setText(tipData.content);
            negativeButton.setText(tipData.negativeText);
            // The positive button appears only when positiveText is non-empty. The negative button
            // then takes the left-button background; otherwise it takes the single-button
            // background.
            if (!TextUtils.isEmpty(tipData.positiveText)) {
                positiveButton.setText(tipData.positiveText);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setBackgroundResource(HttpClient.getDrawableId(getActivity(), "hykb_bg_default_dialog_left_btn"));
            } else {
                positiveButton.setVisibility(View.GONE);
                negativeButton.setBackgroundResource(HttpClient.getDrawableId(getActivity(), "hykb_bg_default_dialog_single_btn"));
            }
        }
    }

    @Override
    public String getLayoutName() {
        return "hykb_login_tip_dialog_fragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        loginManager.dialogRef = new WeakReference<DialogFragment>(this);
    }

    @Override
    public void onDestroy() {
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        WeakReference<DialogFragment> weakRef = loginManager.dialogRef;
        if (weakRef != null) {
            weakRef.clear();
            loginManager.dialogRef = null;
        }
        super.onDestroy();
    }

    // 处理弹窗按钮对应的动作码
    public static void handleTipAction(HykbLoginTipDialogFragment fragment, int action) {
        // 20001 and 20006 report init errors 2009 and 2007 and dismiss. 20005 reports 2006 but
        // leaves the dialog open. 20002 opens a web page. 20003 dismisses, reports 2005 and exits
        // the game. 20004 starts login again without dismissing. Any other code, including 0, does
        // nothing.
        switch (action) {
            case 20001:
                InitManager.Holder.INSTANCE.notifyInitError(2009, "关闭快爆瞎子啊弹窗");
                fragment.dismiss();
                break;
            case 20002:
                // While HttpClient.isFastDoubleClick() is true, 20002 and 20003 do nothing; the return for
                // 20003 has the same effect as break.
                if (HttpClient.isFastDoubleClick()) break;
                HttpClient.openUrl(fragment.getActivity(), "https://m.gamecenter.example/qd-pay.html");
                break;
            case 20003:
                if (HttpClient.isFastDoubleClick()) return;
                fragment.dismiss();
                InitManager.Holder.INSTANCE.notifyInitError(2005, "退出游戏或者注销账号");
                HttpClient.exitGame(fragment.getActivity());
                break;
            case 20004: {
                // Relogin uses the activity and init listener stored in InitManager, with the
                // listener wrapped in an InitLoginListener.
                InitManager initManager = InitManager.Holder.INSTANCE;
                LoginManager loginManager = LoginManager.Holder.INSTANCE;
                Activity activity = initManager.activity;
                HykbInitListener initListener = initManager.initListener;
                loginManager.login(activity, new InitLoginListener(loginManager, initListener));
                break;
            }
            case 20005:
                InitManager.Holder.INSTANCE.notifyInitError(2006, "重新登录");
                break;
            case 20006:
                InitManager.Holder.INSTANCE.notifyInitError(2007, "关闭抢登弹窗");
                fragment.dismiss();
                break;
        }
    }

    /**
     * Holds the fragment weakly, so once the fragment has been collected, clicks do nothing.
     */
    public static class NegativeClickListener implements View.OnClickListener {
        private WeakReference<HykbLoginTipDialogFragment> weakFragment;
        public NegativeClickListener(HykbLoginTipDialogFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
        }
        @Override
        public void onClick(View v) {
            HykbLoginTipDialogFragment fragment = weakFragment.get();
            if (fragment == null) {
                return;
            }
            // The action is read at click time, so it follows the tip data as it is then.
            int action = fragment.tipData != null
                    ? fragment.tipData.negativeAction
                    : 0;
            handleTipAction(fragment, action);
        }
    }

    /**
     * Works like NegativeClickListener but uses the tip's positive action.
     */
    public static class PositiveClickListener implements View.OnClickListener {
        private WeakReference<HykbLoginTipDialogFragment> weakFragment;
        public PositiveClickListener(HykbLoginTipDialogFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
        }
        @Override
        public void onClick(View v) {
            HykbLoginTipDialogFragment fragment = weakFragment.get();
            if (fragment == null) {
                return;
            }
            int action = fragment.tipData != null
                    ? fragment.tipData.positiveAction
                    : 0;
            handleTipAction(fragment, action);
        }
    }
}
