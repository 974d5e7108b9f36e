/*
 * Retrofit endpoint that sends an account and an afid as query parameters in a GET to
 * save_afid_acct.php and returns the raw response body.
 */
package com.obvator.glolib.sdk.init.presenter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface InitService {

    @Headers({"Content-Type: application/json", "Charset: UTF-8", "Accept: application/json"})
    @GET("save_afid_acct.php")
    Call<ResponseBody> SubmitAfUid(@Query("acct") String acct, @Query("afid") String afid);

}
