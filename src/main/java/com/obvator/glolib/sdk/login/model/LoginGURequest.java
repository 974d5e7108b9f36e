/*
 * Login request identified by a single unique_id plus the login type in request_type. It renders
 * as a JSON body with two keys or as a map with two entries, and getOpenId returns unique_id.
 */
package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginGURequest extends BaseLoginRequest {
    private String unique_id;
    public LoginGURequest( String unique_id, String loginType){
        this.unique_id = unique_id;
        request_type = loginType;
    }
    @Override
    public RequestBody getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // If unique_id is null, JSONObject.put drops the key and the body carries only
            // request_type, while getMap keeps both keys.
            object.put("unique_id", unique_id);
            object.put("request_type", request_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is encoded as UTF-8, since the media type names no charset.
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }
    @Override
    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("unique_id", unique_id);
        map.put("request_type", request_type);
        return map;
    }

    @Override
    public String getOpenId() {
        return unique_id;
    }

    @Override
    public String toString() {
        // Both values are quoted, so a null shows as "null"; for example {unique_id:"null",
        // request_type:"x"}.
        return "{" +
                "unique_id:\"" + unique_id + "\"" +
                ", request_type:\"" + request_type + "\"" +
                "}";
    }

}
