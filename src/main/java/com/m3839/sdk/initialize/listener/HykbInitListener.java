/*
 * Callbacks through which init reports to the game: success with a restored user or null, an error
 * code with its message, or a user switch's outcome.
 */
package com.m3839.sdk.initialize.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * What init tells the game: success with the restored user (or null), an error, or a user switch.
 */
public interface HykbInitListener {

    void onInitSuccess(HykbUser user);

    void onInitError(int code, String message);

    void onSwitchUser(boolean isSuccess, int code, HykbUser user);
}
