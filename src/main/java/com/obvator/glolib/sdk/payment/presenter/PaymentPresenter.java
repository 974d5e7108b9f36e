/*
 * Drives payment for an attached view: Pay hands the product id to the view's billing setup, and
 * PayV3Auth posts purchase data to the Google verification endpoint and reports the outcome.
 * Errors reach the listener as -101 when no init model exists, -102 when the reply has no body,
 * -103 on a transport failure, or as the server's nonzero ok value. attachView must come before
 * either call, since baseView is used there without a check.
 */
package com.obvator.glolib.sdk.payment.presenter;

import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.init.presenter.InitPresenter;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;
import com.obvator.glolib.sdk.payment.model.PayAuthResult;
import com.obvator.glolib.sdk.utils.Alog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenter implements PaymentContract.Presenter {

    public static final String TAG = PaymentPresenter.class.getSimpleName();

    private PaymentContract.View baseView;

    /**
     * Holds only the latest verification call, so detachView can cancel just that one.
     */
    private Call<PayAuthResult> callPayAuth;

    @Override
    public void attachView(PaymentContract.View baseView) {
        this.baseView = baseView;
    }

    @Override
    public void detachView() {
        // Cancelling makes Retrofit deliver onFailure, where the null check on baseView avoids
        // touching the detached view and the listener still gets -103.
        if (this.callPayAuth != null) {
            this.callPayAuth.cancel();
        }
        this.baseView = null;
    }

    @Override
    public void Pay(String productId) {
        Alog.i(TAG, "->Pay");
        baseView.initIAPGG(productId);
    }

    @Override
    public void PayV3Auth(Map<String, Object> maps, final OnPayV3Auth listener) {
        Alog.i(TAG,"->PayV3Auth: maps.isEmpty()="+maps.isEmpty());
        baseView.showLoading(true);
        PayService payService = RetrofitService.createPay(PayService.class);
        if(InitPresenter.getInitModel() == null){
            Alog.e(TAG,"->PayV3Auth.OrderVerify error:initModel==null");
            baseView.showLoading(false);
            listener.onError(-101);
            return;
        }
        // maps becomes the form body and the game name the path segment; on Android, enqueue
        // delivers the reply on the main thread.
        this.callPayAuth = payService.OrderVerify(ChData.getGameName(), maps);

        this.callPayAuth.enqueue(new Callback<PayAuthResult>() {
            @Override
            public void onResponse(Call<PayAuthResult> call, Response<PayAuthResult> response) {
                baseView.showLoading(false);
                // A non-2xx status also leaves body() null in Retrofit, so it is reported as -102
                // too.
                if (response == null || response.body() == null) {
                    Alog.e(TAG,"->PayV3Auth.OrderVerify.onResponse error:response==null||response.body()==null");
                    listener.onError(-102);
                    return;
                }
                PayAuthResult result = response.body();

                if (result.ok == 0) {
                    Alog.i(TAG,"->PayV3Auth.OrderVerify.onResponse result.ok="+result.ok);
                    listener.onSuccess(result);
                } else {
                    Alog.e(TAG,"->PayV3Auth.OrderVerify.onResponse result.ok="+result.ok);
                    listener.onError(result.ok);
                }
            }

            @Override
            public void onFailure(Call<PayAuthResult> call, Throwable t) {
                Alog.i(TAG,"->PayV3Auth.onFailure " + t.getMessage());
                if (null != baseView) {
                    Alog.i(TAG,"->PayV3Auth.onFailure baseView!=null");
                    baseView.showLoading(false);
                }
                listener.onError(-103);
            }
        });

    }

}
