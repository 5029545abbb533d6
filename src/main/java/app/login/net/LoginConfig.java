/*
 * Holds the login/check endpoint and the three-way callback through which LoginRequest reports its
 * result.
 */
package app.login.net;

import app.config.net.RequestOptions;
import app.login.model.BanInfo;

/**
 * The login check: where it is sent and how its answer comes back.
 */
public class LoginConfig {
    /**
     * Computed once when the class loads, so a host property set after that has no effect on this
     * URL.
     */
    public static final String url = RequestOptions.url("login/check");

    public interface LoginCallback {

        void onSuccess();

        void onFailure(int code, String message);

        void onBanned(int code, BanInfo banInfo);
    }
}
