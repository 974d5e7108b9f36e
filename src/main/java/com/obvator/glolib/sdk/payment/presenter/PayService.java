/*
 * Retrofit endpoints that post an order to the server for verification as a form body, one path
 * per store.
 */
package com.obvator.glolib.sdk.payment.presenter;

import com.obvator.glolib.sdk.payment.model.PayAuthResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PayService {

    @FormUrlEncoded
    @POST("notify/{game}/google")
    Call<PayAuthResult> OrderVerify(@Path("game") String game, @FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("notify/{game}/huawei")
    Call<PayAuthResult> OrderVerifyHuawei(@Path("game") String game, @FieldMap Map<String, Object> maps);
}
