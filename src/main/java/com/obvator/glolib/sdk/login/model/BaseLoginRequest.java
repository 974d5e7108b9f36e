/*
 * Common contract for login requests: each one yields a JSON body, a parameter map and an
 * identifier.
 */
package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

import okhttp3.RequestBody;

public abstract class BaseLoginRequest {
    String request_type;
    public abstract RequestBody getRequestBody();
    public abstract HashMap<String, Object> getMap();
    public abstract String getOpenId();
}
