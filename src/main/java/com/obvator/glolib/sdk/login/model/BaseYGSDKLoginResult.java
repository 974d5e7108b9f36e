/*
 * Keeps the token, expiry, openid and first-authorization fields of a login result, readable
 * through getters and convertible to YGSDKLoginResult. Nothing in the class assigns them, so a
 * plain new instance holds null, 0 and false.
 */
package com.obvator.glolib.sdk.login.model;

public class BaseYGSDKLoginResult {
    private String access_token;
    private int access_token_expire;
    private String refresh_token;
    private int refresh_token_expire;
    private String openid;
    private boolean first_authorize;

    /**
     * openid goes first to match the YGSDKLoginResult constructor, not this class's field order,
     * and the int expiries widen to long.
     */
    public YGSDKLoginResult getYGSDKLoginResult(){
        return new YGSDKLoginResult( openid, access_token, access_token_expire, refresh_token, refresh_token_expire, first_authorize );
    }

    public String getAccess_token() {
        return access_token;
    }
    public int getAccess_token_expire() {
        return access_token_expire;
    }
    public String getRefresh_token() {
        return refresh_token;
    }
    public int getRefresh_token_expire() {
        return refresh_token_expire;
    }
    public String getOpenid() {
        return openid;
    }
    public boolean getIsFirstAuthorize() {
        return first_authorize;
    }

    @Override
    public String toString() {
        // Strings are quoted and the numbers and flag follow =, so the output looks like JSON but
        // is not valid JSON.
        return "{" +
                "access_token:\"" + access_token + "\"" +
                ", access_token_expire=" + access_token_expire +
                ", refresh_token:\"" + refresh_token + "\"" +
                ", refresh_token_expire=" + refresh_token_expire +
                ", openid:\"" + openid + "\"" +
                ", first_authorize=" + first_authorize +
                "}";
    }
}
