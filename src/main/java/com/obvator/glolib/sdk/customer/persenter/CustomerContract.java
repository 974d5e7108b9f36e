/*
 * Declares the customer-service contract: the presenter builds a support URL from customer and
 * webview data, and the view opens that URL or closes itself.
 */
package com.obvator.glolib.sdk.customer.persenter;

import com.obvator.glolib.sdk.base.BasePresenter;
import com.obvator.glolib.sdk.base.BaseView;
import com.obvator.glolib.sdk.customer.model.CustomerInfo;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

public interface CustomerContract {
    interface Presenter extends BasePresenter<IView> {
        void getURL(CustomerInfo customerInfo, WebviewInfo webviewInfo);
    }

    interface IView extends BaseView {
        void openCS(String url);

        void finishView();
    }
}
