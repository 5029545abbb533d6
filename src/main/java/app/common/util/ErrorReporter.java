/*
 * Collects the caller's fields and the configured game id into one parameter map and hands it to a
 * PayLogTask on the shared background pool. report therefore returns at once and never waits for
 * the network.
 */
package app.common.util;

import app.config.SdkConfig;
import app.pay.net.PayLogTask;

import java.util.HashMap;

/**
 * Sends an error report to the log endpoint in the background.
 */
public class ErrorReporter {

    public static void report(String userId, String nick, int code, String message, String title,
                              String type) {
        HashMap<String, Object> params = new HashMap<>();
        // Whatever InitManager.init last stored; before any init it is null.
        params.put("gameId", SdkConfig.gameId);
        params.put("userId", userId);
        params.put("nick", nick);
        params.put("code", code);
        params.put("message", message);
        params.put("title", title);
        params.put("type", type);
        TaskExecutor.executor.execute(new PayLogTask(params));
    }
}
