package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

/**
 * Body of the session check; Gson sends exactly these two fields.
 */
public class AutoLoginRequest {
    private String openid;
    private String access_token;

    public AutoLoginRequest(String openid, String access_token) {
        this.openid = openid;
        this.access_token = access_token;
    }

    /**
     * A new, mutable map of the body's fields, for signing.
     */
    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("access_token", access_token);
        return map;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    @Override
    public String toString() {
        return "{" +
                "openid:\"" + openid + "\"" +
                ", access_token:\"" + access_token + "\"" +
                "}";
    }
}
