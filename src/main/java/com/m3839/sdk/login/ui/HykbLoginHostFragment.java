/*
 * Headless fragment that logs in by asking an external app for authorization. It starts that app's
 * authorize activity with the game id, app name, icon and a SHA1 digest of the host app's signing
 * certificate. The reply is handled in onActivityResult under request code 1001. Each outcome goes
 * to LoginManager: a complete user record logs the user in, and any other reply ends login with an
 * error code.
 */
package com.m3839.sdk.login.ui;

import app.common.util.ErrorReporter;
import app.config.SdkConfig;
import app.common.util.Logger;
import app.init.AppInfo;
import app.init.InitManager;
import app.login.LoginManager;
import app.core.HttpClient;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HykbLoginHostFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored with its activity is still waiting for the earlier authorization.
        if (savedInstanceState == null) {
            startAuthorize();//授权
        }
    }

    public void startAuthorize() {
        AppInfo appInfo = InitManager.Holder.INSTANCE.appInfo;
        String gameId = SdkConfig.gameId;
        // Requires init to have set appInfo and a non-empty gameId. Otherwise it logs, starts
        // nothing and ends login with -2, as LoginManager does before init.
        if (appInfo == null || TextUtils.isEmpty(gameId)) {
            Logger.logError("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
            LoginManager.Holder.INSTANCE.notifyLoginFinished(false, -2);
            return;
        }

        //取快爆app授权登录
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.mine.AuthorizeUserActivity"));
        intent.putExtra("app_id", gameId);
        intent.putExtra("app_name", appInfo.name);
        intent.putExtra("app_icon", appInfo.icon);

        //签名串
        Context context = getActivity();
        byte[] signature = null;
        String packageName = context.getApplicationContext().getPackageName();

        Signature[] sigs = null;
        String signString = null;
        try {
            sigs = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first signing certificate is hashed.
        signature = sigs[0].toByteArray();

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            if (md != null) {
                byte[] digest = md.digest(signature);
                StringBuilder hexValue = new StringBuilder();
                for (byte b : digest) {
                    int val = b & 0xff;
                    // OR-ing with 256 forces three hex digits, so substring(1, 3) keeps two
                    // lowercase digits with any leading zero. Byte 0x0a gives 0x10a, then "10a",
                    // then "0a"; byte -1 gives 0x1ff, then "ff". A 20-byte SHA1 digest yields 40
                    // characters.
                    hexValue.append(Integer.toHexString(val | 256).substring(1, 3));
                }
                signString = hexValue.toString();
            } else {
                signString = "error!";
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            signString = "error!";
        }
        Logger.putInfo("gamecenter", signString);
        // The signature hex is appended to a decoded prefix and passed through HttpClient.convert
        // before it is sent.
        intent.putExtra("sign_info", HttpClient.convert(HttpClient.decodeField("U0ZsTFFpdE1UMGRKVGcK") + signString));
        intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");

        // 1001 is the request code that onActivityResult checks; results under other codes are
        // ignored.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            LoginManager loginManager = LoginManager.Holder.INSTANCE;
            // Result 100 with data counts as success only if uid, type, token and nick are all
            // non-empty. If any is missing, login ends with 2004 and the four values are reported.
            if (resultCode == 100 && data != null) {
                String uid = data.getStringExtra("user_info_sdk_id");
                String token = data.getStringExtra("user_info_sdk_token");
                String type = data.getStringExtra("user_info_sdk_type");
                String nick = data.getStringExtra("user_info_sdk_nick");
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(type)
                        || TextUtils.isEmpty(token) || TextUtils.isEmpty(nick)) {
                    loginManager.notifyLoginFinished(false, 2004);

                    String extraError = "用户数据异常:uid=" + uid + ",type=" + type + ",token=" + token + ",nick=" + nick;
                    ErrorReporter.report("0", "", resultCode, extraError, "快爆app授权失败", "login");

                } else {
                    loginManager.loginUser(uid, nick, type, token);
                }

            } else if (resultCode == 2002 && data != null) {
                // For result 2002, the result code itself is the login error code, and the app's
                // failure message is reported.
                String failmsg = data.getStringExtra("user_info_sdk_failmsg");

                loginManager.notifyLoginFinished(false, resultCode);

                ErrorReporter.report("0", "", resultCode, failmsg, "快爆app授权失败", "login");

            } else {//其他情况
                // Any other reply ends login with 2003, including a cancel and a 100 or 2002
                // without data.
                loginManager.notifyLoginFinished(false, 2003);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
