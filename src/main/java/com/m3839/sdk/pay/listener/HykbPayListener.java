/*
 * Delivers a payment's result code, message and original pay info to the game.
 */
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

public interface HykbPayListener {

    void onPayResult(int code, String message, HykbPayInfo payInfo);
}
