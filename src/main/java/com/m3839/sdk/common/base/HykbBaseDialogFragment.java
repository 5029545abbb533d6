/*
 * Base for the SDK's full-screen dialogs. It fixes the theme, font scale and window mode, and
 * subclasses supply a layout name and four hooks. onCreate calls readArguments. onCreateView then
 * inflates the named layout and calls initViews, initData and setListeners in that order, so
 * arguments and views exist before data is bound and listeners are attached. onStart makes the
 * window non-cancelable and routes the back key to onBackKey. show and dismiss use
 * state-loss-tolerant calls, so they can run after the activity has saved its state.
 */
package com.m3839.sdk.common.base;

import app.core.HttpClient;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class HykbBaseDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        // Dismisses without the saved-state check, so closing the dialog after onSaveInstanceState
        // does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is looked up by name in the host app's resources at runtime. getIdentifier
        // returns 0 when no such style exists, and setStyle then uses the default theme for
        // STYLE_NO_TITLE.
        Context context = getActivity();
        // 设置统一的样式和主题
        setStyle(DialogFragment.STYLE_NO_TITLE, context.getResources().
                getIdentifier("CommonDlgTheme", "style", context.getPackageName()));
        // Runs before onCreateView, so subclasses have their argument fields set before any view
        // is built.
        readArguments();
        // A copy of the configuration is reset to defaults. Of those, only the font scale of 1.0
        // is defined, so updateConfiguration changes only the font scale of the activity's shared
        // Resources: dialog text then ignores the system font size, and so do other views using
        // these resources, while locale, orientation and density stay.
        Resources res = getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by name from getLayoutName, so each subclass needs a layout
        // resource with exactly that name.
        View view = inflater.inflate(HttpClient.getLayoutId(getActivity(), getLayoutName()), container);
        initViews(view);
        initData();
        setListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then none of the
        // window setup below runs.
        if (getDialog() != null) {
            // 设置该dialogFragment全屏
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            hideSystemUi();
            // 点对话框外，不关闭对话框
            getDialog().setCanceledOnTouchOutside(false);
            // With cancelation off, back no longer closes the dialog on its own; the key listener
            // below, through onBackKey, is the only path for the back key.
            getDialog().setCancelable(false);
            // 实现按任意键，如返回键时的监听
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The listener receives both the down and the up event of a press, so
                    // onBackKey runs for each; other keys return false and get normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return onBackKey();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * By default the back key is consumed and nothing else happens, so the dialog stays open.
     */
    public boolean onBackKey(){
        return true;
    }

    public void hideSystemUi() {
        View decorView = getDialog().getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public abstract String getLayoutName();

    public abstract void readArguments();

    public abstract void initViews(View view);

    public abstract void initData();

    public abstract void setListeners();

    @Override
    public void show(FragmentManager manager, String tag) {
        //避免调用show重复加载Fragment的情况
        try {
            Class clazz = Class.forName("android.app.DialogFragment");
            Constructor constructor = clazz.getConstructor();
            Object object = constructor.newInstance();

            Field field = clazz.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(object, false);

            field = clazz.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(object, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a fragment with this tag is already added, it is shown again and this instance is
        // never added; otherwise this instance is added under the tag.
        Fragment prevFragment = manager.findFragmentByTag(tag);
        FragmentTransaction ft = manager.beginTransaction();
        if (prevFragment != null && prevFragment.isAdded()) {
            ft.show(prevFragment);
        } else {
            ft.add(this, tag);
        }
        ft.commitAllowingStateLoss();
    }
}
