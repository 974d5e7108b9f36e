/*
 * Pairs the payment view and presenter interfaces: the presenter starts a purchase by asking the
 * view to set up in-app billing, and verifies purchases with the server through PayV3Auth.
 */
package com.obvator.glolib.sdk.payment.presenter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obvator.glolib.sdk.base.BasePresenter;
import com.obvator.glolib.sdk.base.BaseView;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;

import java.util.Map;

public class PaymentContract {

    public interface View extends BaseView {

        void showLoading(final boolean show);

        void initIAPGG(final String productId);

        void consumeAsync(final Purchase purchase, final SkuDetails skuDetails);
    }

    public interface Presenter extends BasePresenter<View> {

        void Pay(final String productId);

        void PayV3Auth(Map<String, Object> maps, final OnPayV3Auth listener);
    }
}
