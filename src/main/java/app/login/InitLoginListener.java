/*
 * Forwards a login result to an init listener as a switch-user event and, on success, closes the
 * ban tip dialog held by the owning LoginManager.
 */
package app.login;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;

/**
 * 将登录结果转发给初始化监听器的切换用户回调
 */
public class InitLoginListener implements HykbLoginListener {
    public final LoginManager owner;
    public final HykbInitListener listener;

    public InitLoginListener(LoginManager loginManager, HykbInitListener listener) {
        this.owner = loginManager;
        this.listener = listener;
    }

    @Override
    public void onLoginFinished(boolean isSuccess, int resultCode, HykbUser user) {
        // The listener may be null and the dismissal below still runs, but it reads owner, which
        // must therefore be non-null.
        if (listener != null) {
            listener.onSwitchUser(isSuccess, resultCode, user);
        }
        // 登录成功后关闭黑名单提示对话框
        if (isSuccess && owner.tipFragment != null) {
            owner.tipFragment.dismiss();
        }
    }
}
