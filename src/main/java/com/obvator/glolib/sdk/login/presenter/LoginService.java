/*
 * Retrofit interface for the login backend: user info lookup, channel login, binding a guest
 * account to a channel, checking stored credentials and refreshing tokens. Each method returns a
 * Call that the caller must execute, and every response is wrapped in BaseResponse. Paths
 * beginning with "/" resolve from the root of the base URL's host, while the others resolve
 * relative to the base URL's path.
 */
package com.obvator.glolib.sdk.login.presenter;

import com.obvator.glolib.sdk.base.BaseResponse;
import com.obvator.glolib.sdk.login.model.AutoLoginRequest;
import com.obvator.glolib.sdk.login.model.BaseYGSDKLoginResult;
import com.obvator.glolib.sdk.login.model.RefreshRequest;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoginService
{
    /**
     * The session is identified by the AccessToken and OpenId headers, with client_id and did sent
     * as query parameters.
     */
    @GET("api/sources/userinfo")
    Call<BaseResponse<UseSDKInfo>> getUserInfo(
            @Header("AccessToken") String AccessToken,
            @Header("OpenId") String OpenId,
            @Query("client_id") String client_id,
            @Query("did") String did
    );

    /**
     * The caller supplies headers through the map and the channel fills the path; the body is a
     * raw RequestBody, so the caller must serialize the JSON to match the declared Content-Type.
     */
    @Headers({"Content-Type: application/json","Charset: UTF-8","Accept: application/json"})
    @POST("/api/auth/authorize/{channel}")
    Call<BaseResponse<BaseYGSDKLoginResult>> Login(
            @HeaderMap Map<String, Object> Headers,
            @Path("channel") String channel,
            @Query("did") String did,
            @Query("trans_data") String trans_data,
            @Query("client_id") String client_id,
            @Body RequestBody Data
            );

    /**
     * Authenticates with the current session headers, and the response type has no payload type
     * parameter.
     */
    @Headers({"Content-Type: application/json","Charset: UTF-8","Accept: application/json"})
    @POST("/api/sources/guestbind/{channel}")
    Call<BaseResponse> Bind(
            @Header("AccessToken") String AccessToken,
            @Header("OpenId") String OpenId,
            @Path("channel") String channel,
            @Query("did") String did,
            @Query("trans_data") String trans_data,
            @Query("client_id") String client_id,
            @Body RequestBody Data
    );

    /**
     * Unlike Login, the body is an AutoLoginRequest that Retrofit's configured converter
     * serializes.
     */
    @Headers({"Content-Type: application/json","Charset: UTF-8","Accept: application/json"})
    @POST("api/auth/check")
    Call<BaseResponse<YGSDKLoginResult>> AutoLogin(
            @HeaderMap Map<String, Object> Headers,
            @Query("client_id") String client_id,
            @Query("did") String did,
            @Body AutoLoginRequest Data
    );

    /**
     * Sends no auth headers or client_id, only did plus the refresh body.
     */
    @Headers({"Content-Type: application/json","Charset: UTF-8","Accept: application/json"})
    @POST("api/auth/refresh")
    Call<BaseResponse<YGSDKLoginResult>> Refresh(
            @Query("did") String did,
            @Body RefreshRequest Data
    );
}
