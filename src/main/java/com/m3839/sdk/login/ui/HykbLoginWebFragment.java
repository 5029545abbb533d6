/*
 * Full-screen dialog that hosts the web login page in a WebView. initData configures the view,
 * cancels loads that hit SSL errors, exposes a JsBridge to page script as HykbJsInterface, and
 * loads a login URL built from SdkConfig's orientation and game id. Back closes the dialog and
 * ends login with 2003. onCreate stores the fragment in LoginManager.webRef. onDestroy wipes and
 * destroys the WebView and clears that reference along with webFragment.
 */
package com.m3839.sdk.login.ui;

import app.config.SdkConfig;
import app.common.util.Logger;
import app.login.LoginManager;
import app.login.web.JsBridge;
import app.core.HttpClient;

import android.app.DialogFragment;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;

import java.lang.ref.WeakReference;

public class HykbLoginWebFragment extends HykbBaseDialogFragment {

    public WebView webView;

    @Override
    public void initViews(View view) {
        webView = view.findViewById(HttpClient.getResId(getActivity(), "webView"));
    }

    @Override
    public void readArguments() {}

    @Override
    public void initData() {
        HttpClient.setupWebView(webView);
        // Color 0 is fully transparent, and the background drawable's alpha is also set to 0, so
        // what lies behind shows through until the page draws.
        webView.setBackgroundColor(0); //设置背景色透明
        webView.getBackground().setAlpha(0); //设置背景色透明
        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            //设置结束加载函数
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Logger.log("加载完成");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.log(error.toString());
                // This overload receives errors for any request, so a failed sub-resource also
                // shows the toast.
                HttpClient.showToast(getActivity(), "加载失败");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load instead of proceeding, so a page with a certificate
                // error is not shown.
                sslErrorHandler.cancel();
            }
        });
        //添加javascript接口
        JsBridge jsBridge = new JsBridge(getActivity());
        // Page script reaches the bridge under this name; the bridge is built with the hosting
        // activity.
        webView.addJavascriptInterface(jsBridge, "HykbJsInterface");

        // 使用 String.format 来替换 URL 中的占位符
        String url = String.format(
                "https://www.gamecenter.example/sdk/login.php?orientaion=%s&gid=%s&key=%s&version=%s",
                SdkConfig.orientation,
                SdkConfig.gameId,      // 游戏ID
                "YOUR_APP_KEY", // 游戏Key
                "1.0.6.0" // 版本号
        );

        // Orientation is formatted with %s, so its int appears as decimal text, e.g. 0 gives
        // orientaion=0. The version matches getVersion.
        webView.loadUrl(url);
    }

    @Override
    public void hideSystemUi() {
        // 隐藏状态栏和导航栏
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Unlike the base version, this leaves out LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN,
        // so content is not laid out under the bars.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }



    @Override
    public boolean onBackKey() {
        // Returning true consumes the key. The dialog is dismissed first, then login ends with
        // 2003, the same code the authorization path uses for an unrecognized reply.
        dismiss();
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        loginManager.notifyLoginFinished(false, 2003);
        return true;
    }

    @Override
    public void setListeners() {}

    @Override
    public String getLayoutName() {
        return "hykb_login_web_fragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        loginManager.webRef = new WeakReference<DialogFragment>(this);
    }

    @Override
    public void onDestroy() {
        // Clears the disk cache, form data and history, so the next login page starts without
        // stored page data, then destroys the WebView, which lets go of its page and JS bridge.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.destroy();

        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        WeakReference<DialogFragment> weakRef = loginManager.webRef;
        // webRef and webFragment are reset together, and only when a webRef was stored.
        if (weakRef != null) {
            weakRef.clear();
            loginManager.webRef = null;
            loginManager.webFragment = null;
        }
        super.onDestroy();
    }
}
