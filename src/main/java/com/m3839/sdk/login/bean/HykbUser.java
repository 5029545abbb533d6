/*
 * Holds the four login fields the SDK passes around. toString prints only the id and nick, so the
 * token and sign state stay out of logs.
 */
package com.m3839.sdk.login.bean;

/**
 * The logged-in user.
 */
public class HykbUser {
    /**
     * All fields are final and set once, so a changed login means a new HykbUser.
     */
    private final String userId;
    private final String nick;
    private final String accessToken;
    private final String signState;

    public HykbUser(String userId, String nick, String accessToken, String signState) {
        this.userId = userId;
        this.nick = nick;
        this.accessToken = accessToken;
        this.signState = signState;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSignState() {
        return signState;
    }

    @Override
    public String toString() {
        return "HykbUser{userId='" + userId + "', nick='" + nick + "'}";
    }
}
