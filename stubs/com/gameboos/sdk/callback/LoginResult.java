/*
 * Stand-in for the GameBoos SDK's answer to login: the signed-in user and its refresh token.
 */
package com.gameboos.sdk.callback;

public class LoginResult extends Result {
    private final String userId;
    private final String refreshToken;

    public LoginResult(int code, String userId, String refreshToken) {
        super(Type.LOGIN, code);
        this.userId = userId;
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return super.toString() + "{userId=" + userId + ", refreshToken=" + refreshToken + "}";
    }
}
