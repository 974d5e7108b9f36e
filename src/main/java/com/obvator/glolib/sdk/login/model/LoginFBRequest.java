/*
 * Login request holding an access token, its expiry and an account id, with the login type kept in
 * the inherited request_type. getRequestBody serializes these four values as an application/json
 * body, and getMap returns the same values under the same keys, so both forms agree. getOpenId
 * reports the account id.
 */
package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFBRequest extends BaseLoginRequest{
    private String access_token;
    private long access_token_expire;
    /**
     * Neither refresh field is assigned anywhere in this class, so toString always prints them as
     * null and 0.
     */
    private String refresh_token;
    private long refresh_token_expire;
    private String account_id;
    public LoginFBRequest( String access_token, long access_token_expire, String account_id, String loginType ){
        this.access_token = access_token;
        this.access_token_expire = access_token_expire;
        this.account_id = account_id;
        request_type = loginType;
    }
    @Override
    public RequestBody getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // A null access_token or account_id makes JSONObject.put drop that key from the body,
            // while getMap keeps the key with a null value.
            object.put("access_token", access_token);
            object.put("account_id", account_id);
            object.put("request_type", request_type);
            // The long expiry is written as a JSON number, not a string.
            object.put("access_token_expire", access_token_expire);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no charset in the media type, OkHttp encodes the string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }
    @Override
    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_id", account_id);
        map.put("request_type", request_type);
        map.put("access_token", access_token);
        // In the map the expiry is a boxed Long.
        map.put("access_token_expire", access_token_expire);
        return map;
    }
    @Override
    public String getOpenId() {
        return account_id;
    }
    @Override
    public String toString() {
        return "{" +
                "account_id:\"" + account_id + "\"" +
                ", access_token:\"" + access_token + "\"" +
                ", access_token_expire=" + access_token_expire +
                ", refresh_token:\"" + refresh_token + "\"" +
                ", refresh_token_expire=" + refresh_token_expire +
                ", request_type:\"" + request_type + "\"" +
                "}";
    }
}
