package com.obvator.glolib.sdk.login.model;

/**
 * Body of the token refresh; Gson sends exactly these two fields.
 */
public class RefreshRequest {
    private String openid;
    private String refresh_token;

    public RefreshRequest(String openid, String refresh_token) {
        this.openid = openid;
        this.refresh_token = refresh_token;
    }

    @Override
    public String toString() {
        return "{" +
                "openid:\"" + openid + "\"" +
                ", refresh_token:\"" + refresh_token + "\"" +
                "}";
    }
}
