package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the Google server auth code, which the platform exchanges for the account.
 */
public class LoginGGRequest extends BaseLoginRequest {
    private String server_auth_code;
    public LoginGGRequest( String server_auth_code, String loginType ){
        this.server_auth_code = server_auth_code;
        request_type = loginType;
    }
    @Override
    public RequestBody getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("server_auth_code", server_auth_code);
            object.put("request_type", request_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }
    @Override
    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_auth_code", server_auth_code);
        map.put("request_type", request_type);
        return map;
    }
    /**
     * The account is known only to the platform, so the code stands for it.
     */
    @Override
    public String getOpenId() {
        return server_auth_code;
    }
    @Override
    public String toString() {
        return "{" +
                "server_auth_code:\"" + server_auth_code + "\"" +
                ", request_type:\"" + request_type + "\"" +
                "}";
    }
}
