/*
 * Builds the customer-service page URL and hands it to the attached view. getURL collects the
 * language from the view's context, uid and sid from the SDK's PraInfo, server and character
 * fields from CustomerInfo and trans_data from WebviewInfo. It appends them as query parameters to
 * the base service URL and passes the result to openCS. attachView must be called before getURL,
 * which reads the view's context and calls back into the view without a null check.
 */
package com.obvator.glolib.sdk.customer.persenter;

import android.app.Activity;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.PraInfo;
import com.obvator.glolib.sdk.customer.model.CustomerInfo;
import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

import java.net.URLEncoder;

public class CustomerPresenter implements CustomerContract.Presenter {
    private static final String TAG = "CustomerPresenter";
    /**
     * Set by attachView and cleared by detachView; getURL and ShowErrorGeneric both depend on it.
     */
    private CustomerContract.IView baseView;

    @Override
    public void attachView(CustomerContract.IView view) {
        baseView = view;
    }

    @Override
    public void detachView() {
        baseView = null;
    }

    @Override
    public void getURL(CustomerInfo customerInfo, WebviewInfo webviewInfo) {
        String lang = LocaleManager.getInstance().getLanguage(baseView.getContext());

        PraInfo praInfo = YGSDK.getInstance().getPraInfo();
        // Each field defaults to an empty string, so a missing source still leaves its parameter
        // in the URL with an empty value, as in uid=&sid=.
        String uid = "";
        String sid = "";
        if (praInfo != null) {
            try {
                uid = praInfo.getUid();
                sid = praInfo.getSid();
            } catch (Exception e) {
                Alog.e(TAG, e.getMessage());
            }
        }
        String server_name = "";
        String character_id = "";
        String character_name = "";
        String server_id = "";
        if (customerInfo != null) {
            try {
                // Only the two names are URL-encoded; character_id and server_id are appended as
                // given. If an exception is thrown partway, the fields set before it keep their
                // values.
                server_name = customerInfo.getServer_name() == null ? "" : URLEncoder.encode(customerInfo.getServer_name());
                character_id = customerInfo.getCharacter_id();
                character_name = customerInfo.getCharacter_name() == null ? "" : URLEncoder.encode(customerInfo.getCharacter_name());
                server_id = customerInfo.getServer_id();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String trans_data = "";
        if (webviewInfo != null) {
            try {
                // If getTrans_data returns null, encode throws and the catch leaves trans_data
                // empty.
                trans_data = URLEncoder.encode(webviewInfo.getTrans_data());
            } catch (Exception e) {
                Alog.e(TAG, e.getMessage());
            }
        }

        // With every source missing, this yields the base URL plus
        // /transfer.html?type=service&uid=&sid=&server_name=&character_id=&character_name=&server_id=&locale=xx&trans_data=,
        // where only locale has a value.
        String url = ChData.getBase_cs_url() + "/transfer.html?type=service"
                + "&uid=" + uid + "&sid=" + sid + "&server_name=" + server_name
                + "&character_id=" + character_id + "&character_name=" + character_name
                + "&server_id=" + server_id + "&locale=" + lang
                + "&trans_data=" + trans_data;

        Alog.i(TAG, "url=" + url);
        baseView.openCS(url);
    }

    /**
     * Shows the generic error text as a top notice. The view's context must be an Activity for the
     * cast to succeed, and the end listener does nothing.
     */
    private void ShowErrorGeneric() {
        Alog.e(TAG, "->ShowErrorGeneric");
        if (baseView != null) {
            new TopNotice().showNotice((Activity) baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_error_generic), new BaseLogin.NoticeShowListener() {
                @Override
                public void onEnd() {
                }
            });
        }
    }
}
