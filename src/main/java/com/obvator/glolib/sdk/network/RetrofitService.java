/*
 * Builds and caches three Retrofit clients, one per backend base URL read from ChData, and hands
 * out service proxies from them. Each factory method builds its client on first use with a Gson
 * converter and a new OkHttpClient, then reuses it, so each base URL is read only once.
 */
package com.obvator.glolib.sdk.network;

import com.obvator.glolib.sdk.base.ChData;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {

    /**
     * Each field stays null until its factory first runs; a base URL changed in ChData after that
     * is not picked up.
     */
    private static Retrofit retrofit;
    private static Retrofit retrofitSubmitAfId;
    private static Retrofit retrofitpay;


    public static <T> T create(final Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ChData.getBase_platform_url())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient())
                    .build();
        }
        return retrofit.create(service);
    }

    public static <T> T createSubmitAfId(final Class<T> service) {
        if (retrofitSubmitAfId == null) {
            retrofitSubmitAfId = new Retrofit.Builder()
                    .baseUrl(ChData.getBase_submitafid_url())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient())
                    .build();
        }
        return retrofitSubmitAfId.create(service);
    }

    public static <T> T createPay(final Class<T> service) {
        // Backs the PayService calls made by PaymentPresenter.
        if (retrofitpay == null) {
            retrofitpay = new Retrofit.Builder()
                    .baseUrl(ChData.getBase_pay_url())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient())
                    .build();
        }
        return retrofitpay.create(service);
    }

}
