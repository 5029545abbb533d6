/*
 * Polls an order's status and has no views of its own. initData sends MSG_QUERY to a handler on
 * the main looper. Each message starts an OrderQueryRequest on TaskExecutor with a
 * RetryErrorHandler bound to this dialog, which receives the answer. retryCount caps the number of
 * queries at HykbPayDialogFragment.RETRY_TIME.
 */
package com.m3839.sdk.pay.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;
import com.m3839.sdk.pay.bean.HykbPayInfo;

import app.common.util.TaskExecutor;
import app.pay.model.PayResult;
import app.pay.net.OrderQueryRequest;
import pay.ui.RetryErrorHandler;

/**
 * Queries an order again, up to 5 times while it is unpaid, then hands the answer to the result
 * dialog.
 */
public class HykbPayRetryDialogFragment extends HykbBaseDialogFragment {
    public static final int MSG_QUERY = 101;

    public PayResult payResult;
    public HykbPayInfo payInfo;
    public int retryCount = 0;

    public final Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // retryCount rises only when a query starts, so at most RETRY_TIME queries run over
            // this dialog's life; later MSG_QUERY messages are dropped.
            if (msg.what == MSG_QUERY && retryCount < HykbPayDialogFragment.RETRY_TIME) {
                TaskExecutor.executor.execute(new OrderQueryRequest(payResult.orderId,
                        new RetryErrorHandler(HykbPayRetryDialogFragment.this)));
                retryCount++;
            }
        }
    };

    @Override
    public String getLayoutName() {
        return "hykb_pay_retry_dialog_fragment";
    }

    @Override
    public void readArguments() {
        payResult = getArguments().getParcelable("key_pay_result");
        // payInfo is taken from the result, so it is null when the result carries none.
        payInfo = payResult.payInfo;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void initData() {
        // The first query goes out as soon as the base class fills the data; any later one needs
        // another MSG_QUERY message.
        pollHandler.sendEmptyMessage(MSG_QUERY);
    }

    @Override
    public void setListeners() {
    }
}
