/*
 * Login result with an openid, access and refresh tokens, their expiries as longs and a
 * first-authorization flag. Every value comes through the constructor, and only first_authorize
 * can change later, via setFirst_authorize. BaseYGSDKLoginResult builds instances of this class
 * from its own fields.
 */
package com.obvator.glolib.sdk.login.model;

public class YGSDKLoginResult {

    private String openid;
    private String access_token;
    /**
     * Expiries are long here, while BaseYGSDKLoginResult stores them as int, so values passed from
     * it widen without loss.
     */
    private long access_token_expire;
    private String refresh_token;
    private long refresh_token_expire;
    private boolean first_authorize;

    public YGSDKLoginResult(String openid, String access_token, long access_token_expire, String refresh_token, long refresh_token_expire, boolean first_authorize) {
        this.openid = openid;
        this.access_token = access_token;
        this.access_token_expire = access_token_expire;
        this.refresh_token = refresh_token;
        this.refresh_token_expire = refresh_token_expire;
        this.first_authorize = first_authorize;
    }

    public String getOpenid() {
        return openid;
    }
    public String getAccess_token() {
        return access_token;
    }
    public long getAccess_token_expire() {
        return access_token_expire;
    }
    public String getRefresh_token() {
        return refresh_token;
    }
    public long getRefresh_token_expire() {
        return refresh_token_expire;
    }
    public boolean getIsFirstAuthorize() {
        return first_authorize;
    }

    /**
     * This replaces the value given to the constructor, and getIsFirstAuthorize returns whatever
     * was set last.
     */
    public void setFirst_authorize( boolean first_authorize ){
        this.first_authorize = first_authorize;
    }
    @Override
    public String toString() {
        // Both tokens are printed in full beside the openid, and the numbers and flag follow =
        // rather than :, as in access_token_expire=3600.
        return "{" +
                "openid:\"" + openid + "\"" +
                ", access_token:\"" + access_token + "\"" +
                ", access_token_expire=" + access_token_expire +
                ", refresh_token:\"" + refresh_token + "\"" +
                ", refresh_token_expire=" + refresh_token_expire +
                ", first_authorize=" + first_authorize +
                "}";
    }
}
