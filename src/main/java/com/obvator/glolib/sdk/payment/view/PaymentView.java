/*
 * Runs one in-app purchase through the Google Play Billing client from a BaseWebview-derived view.
 * Create stores the order and calls onViewCreated, which attaches a PaymentPresenter, builds the
 * billing client with this view as purchase listener, arms a 30-second connection timer and
 * connects. Once connected, purchased items left from earlier are verified on the server through
 * presenter.PayV3Auth and consumed, and consuming them restarts payment for the stored product;
 * with none left, payment starts at once through presenter.Pay. initIAPGG looks up the product and
 * opens the billing flow, and onPurchasesUpdated verifies, tracks, reports and consumes the
 * result. Failures end in PayOnError or PayOnCancel, which show a notice, close the view and
 * report to the payment callback, while each stage is also reported through UpdateStatus.
 */
package com.obvator.glolib.sdk.payment.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.PaymentCallback;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;
import com.obvator.glolib.sdk.payment.model.PayAuthResult;
import com.obvator.glolib.sdk.payment.model.PayEnty;
import com.obvator.glolib.sdk.payment.model.YGSDKPaymentResult;
import com.obvator.glolib.sdk.payment.presenter.PaymentContract;
import com.obvator.glolib.sdk.payment.presenter.PaymentPresenter;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's view, receives the login activity-result hook, and is the billing
 * client's PurchasesUpdatedListener, so completed billing flows come back through
 * onPurchasesUpdated.
 */
public class PaymentView extends BaseWebview implements PaymentContract.View, LoginActivityResult, PurchasesUpdatedListener {
    public static final String TAG = PaymentView.class.getSimpleName();
    /**
     * Result handed to the payment callback; it is rebuilt inside PayOnError or PayOnCancel just
     * before the callback is called.
     */
    private YGSDKPaymentResult result;
    /**
     * Order data given to Create; the error paths read its CP order id, and the verification maps
     * read its role info.
     */
    private PayEnty payEnty;
    private PaymentContract.Presenter presenter;
    /**
     * Chooses what a successful consume does next: false means the consumed item was left over
     * from an earlier session, so consumeAsync starts the new payment; true means it belongs to
     * the current purchase, so consumeAsync only logs.
     */
    private boolean isCurrentConsume = false;
    /**
     * Taken from CallbackManager at construction, so it holds whatever callback was registered
     * when the view was created; every use checks it for null.
     */
    private PaymentCallback callback;
    private BillingClient mBillingClient;
    /**
     * Guards the billing connection: if neither setup callback arrives within 30 seconds, the
     * timer task reports failure code 109.
     */
    private Timer startConnectionTimeout_timer = null;

    /**
     * Private, so instances come only from Create, which also fills payEnty.
     */
    private PaymentView(Activity activity) {
        super(activity);
        callback = CallbackManager.getPaymentCallback();
    }

    /**
     * payEnty must be set before onViewCreated runs, because the billing callbacks started there
     * read it for the product id and role info.
     */
    public static PaymentView Create(Activity activity, PayEnty payEnty) {
        PaymentView paymentView = new PaymentView(activity);
        paymentView.payEnty = payEnty;
        paymentView.onViewCreated();
        return paymentView;
    }

    @Override
    protected void init(String viewType) {
        Alog.i(TAG, "->init");
        // addView runs before the base init, so the view is in place when the base class sets it
        // up.
        addView();
        super.init(viewType);
    }

    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void finishView() {
        Alog.i(TAG, "->finishView");
        super.finishView();
        Alog.i(TAG, "->finishView set loginActivityResult=null");
        // Clears the SDK's activity-result hook when the payment view closes, so later results are
        // not sent to a view that has finished.
        YGSDK.getInstance().loginActivityResult = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // The loading spinner is hidden only while the activity is not finishing; the payment view
        // itself is hidden whenever it exists.
        if (progressLoading != null && !activity.isFinishing()) {
            progressLoading.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        // Builds the view, then the presenter, then the billing client; the presenter has to be
        // attached before the connection callbacks, which call presenter.Pay and
        // presenter.PayV3Auth.
        init(Constants.ViewTpye.PayView);
        presenter = new PaymentPresenter();
        presenter.attachView(this);
        // enablePendingPurchases is set on the builder, and setListener(this) routes billing-flow
        // results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        try{
            // Cancels a timer left from an earlier call before making a new one, so only one
            // timeout can fire.
            if (startConnectionTimeout_timer != null) {
                startConnectionTimeout_timer.cancel();
            }
            startConnectionTimeout_timer = new Timer();
        }catch (Exception ex){
        }
        // The task runs on a Timer thread, so it moves to the UI thread before it touches views
        // and shows the notice. Both setup callbacks cancel it; if neither arrives within 30000
        // ms, code 109 goes out, which PayOnError maps to the start-connection timeout message.
        startConnectionTimeout_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = 109;
                        try {
                            // Status text is a brace-wrapped key:value string; missing customer
                            // info gives empty role and server ids, and a missing order gives an
                            // empty product id.
                            UpdateStatus("end_3pay", ChData.getChannelName(), code, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                    (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
                        } catch (Exception ex) {
                            Alog.e(TAG, ex.getMessage());
                        }
                        PayOnError(code);
                    }
                });
            }
        }, 30000);
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Either setup outcome stops the timeout, so a slow but successful connection
                // cannot later trigger the 109 error.
                try {
                    startConnectionTimeout_timer.cancel();
                } catch (Exception ex) {
                }
                Alog.d(TAG,"->onActivityCreated onBillingSetupFinished billingResult.getResponseCode()="+billingResult.getResponseCode()+" isReady()="+isReady());

                // Both the OK response and a ready client are needed; otherwise the response code
                // goes out shifted by 250.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && isReady()) {
                    //表示成功连接Google Play services
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    //1.查询已有订单
                    //2.如果有订单，则进行验证
                    //3.如果没有订单，则开始购买
                    if (purchasesResult.getPurchasesList() == null || purchasesResult.getPurchasesList().size() == 0) {
                        // No leftover purchases: this purchase will be the one consumed, so the
                        // flag is set and payment starts for the product id saved under
                        // PREF_PRODUCTID.
                        Alog.d(TAG, "onBillingSetupFinished: 没有订单需要验证");
                        isCurrentConsume = true;
                        String productId = PrefUtils.getString("PREF_PRODUCTID");
                        presenter.Pay(productId);
                    } else {
                        Alog.i(TAG,"->onActivityCreated onBillingSetupFinished purchasesResult.getPurchasesList()="+purchasesResult.getPurchasesList());
                        // Only items in the PURCHASED state are verified here; other states are
                        // skipped without a report.
                        for (final Purchase purchase : purchasesResult.getPurchasesList()) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                Alog.d(TAG, "->onActivityCreated onBillingSetupFinished productId = " + purchase.getSku() + " token = " + purchase.getPurchaseToken() + "..DeveloperPayload=" + purchase.getDeveloperPayload() +
                                        "..Sku = " + purchase.getSku() + "..OrderId=" + purchase.getOrderId() + "...isAcknowledged" + purchase.isAcknowledged());

                                // Verification request: purchase token, SKU, user uid (empty
                                // without login info), channel, role info from payEnty, and device
                                // info JSON (empty without game info).
                                final GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("token", purchase.getPurchaseToken());
                                map.put("product_id", purchase.getSku());
                                map.put("user_id", (YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid()));
                                map.put("channel", ChData.getChannelName());
                                map.put("role_info", payEnty.getRoleinfo());
                                map.put("trans_data", (gameInfo == null ? "" : gameInfo.getDeviceinfoJson()));
                                // Marks this as a leftover item, so a successful consume in
                                // consumeAsync restarts payment for the current product.
                                isCurrentConsume = false;
                                try{
                                    UpdateStatus("start_authpay",ChData.getChannelName(),0, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                            (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + purchase.getSku()
                                            + ",googleOrderId:" + purchase.getOrderId() + "}");
                                }catch(Exception ex){
                                    Alog.e(TAG,ex.getMessage());
                                }
                                // Server verification of the leftover purchase; only on success is
                                // the item consumed, and a failure ends the payment with code 104.
                                presenter.PayV3Auth(map,new OnPayV3Auth() {
                                    @Override
                                    public void onSuccess(PayAuthResult result) {
                                        try{
                                            UpdateStatus("end_authpay",ChData.getChannelName(),0, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                                    (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + purchase.getSku()
                                                    + ",googleOrderId:" + purchase.getOrderId() + "}");
                                        }catch(Exception ex){
                                            Alog.e(TAG,ex.getMessage());
                                        }
                                        Alog.i(TAG,"->onActivityCreated PayV3Auth.onSuccess");
                                        // Server price is in hundredths; for example 499 becomes
                                        // 4.99, sent to both trackers in USD.
                                        float value = result.price/100.0F;
                                        YGSDKTracker.sedPurchaseAppsflyer(purchase.getSku(), purchase.getOrderId(),"USD",value);
                                        YGSDKTracker.sedPurchaseFirebase(purchase.getSku(),purchase.getOrderId(),"USD",value,"google");

                                        // Looks up details for the purchased SKU only so
                                        // consumeAsync can be called; each returned detail entry
                                        // triggers one consume of the same purchase token.
                                        List<String> skuList = new ArrayList<>();
                                        skuList.add(purchase.getSku());
                                        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                                        builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                                        mBillingClient.querySkuDetailsAsync(builder.build(),
                                                new SkuDetailsResponseListener() {
                                                    @Override
                                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                                     List<SkuDetails> skuDetailsList) {
                                                        //这里可能存在多个商品信息
                                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                                                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                                            for (SkuDetails skuDetails : skuDetailsList) {
                                                                //消耗Sku商品
                                                                consumeAsync(purchase, skuDetails);
                                                            }
                                                        } else {
                                                            // A failed or empty lookup leaves the item
                                                            // unconsumed, so the payment is not restarted and no
                                                            // error reaches the callback.
                                                            Alog.e(TAG, "->onActivityCreated PayV3Auth.error:查询商品信息失败");
                                                        }
                                                    }
                                                });
                                    }
                                    @Override
                                    public void onError(int errorCode) {
                                        try{
                                            UpdateStatus("end_authpay",ChData.getChannelName(),errorCode, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                                    (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + purchase.getSku()
                                                    + ",googleOrderId:" + purchase.getOrderId() + "}");
                                        }catch(Exception ex){
                                            Alog.e(TAG,ex.getMessage());
                                        }
                                        // Verification failure is reported to the status log with
                                        // the server's code but to the callback as code 104.
                                        PayOnError(104);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    Alog.e(TAG, "Google mBillingClient.startConnection billingResult.getResponseCode() is not ok");
                    try{
                        // Setup failure codes are shifted by 250 into the billing range that
                        // PayOnError maps to messages; a response code of 3, for example, is
                        // reported as 253.
                        UpdateStatus("end_3pay",ChData.getChannelName(),billingResult.getResponseCode()+250, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
                    }catch(Exception ex){
                        Alog.e(TAG,ex.getMessage());
                    }
                    int code = billingResult.getResponseCode() + 250;
                    PayOnError(code);
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                try {
                    startConnectionTimeout_timer.cancel();
                } catch (Exception ex) {
                }
                showLoading(false);
                Alog.e(TAG, "Google mBillingClient.startConnection->onBillingServiceDisconnected");
                try{
                    UpdateStatus("end_3pay",ChData.getChannelName(),101, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                            (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
                }catch(Exception ex){
                    Alog.e(TAG,ex.getMessage());
                }
                PayOnError(101);
            }
        });
    }

    @Override
    public void consumeAsync(Purchase purchase, SkuDetails skuDetails) {
        Alog.i(TAG, "->consumeAsync skuDetails.getSku()=" + skuDetails.getSku());
        try {
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The product id is read from preferences, not from the purchase, so a
                        // restart after clearing a leftover item buys the product the current
                        // order saved.
                        String productId = PrefUtils.getString("PREF_PRODUCTID");
                        if (isCurrentConsume) {
                            Alog.i(TAG, "->consumeAsync CurrentOrder onConsumeResponse: OK");
                        } else {
                            Alog.i(TAG, "->consumeAsync onConsumeResponse: 消耗成功->开始调起支付界面");
                            presenter.Pay(productId);
                        }
                    } else {
                        Alog.e(TAG, "->consumeAsync onConsumeResponse: Error");
                    }
                }
            };

            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // With no billing client (for example after onDestroy) nothing is consumed and no
            // listener fires, so the payment is not restarted.
            if(mBillingClient != null){
                Alog.i(TAG,"->consumeAsync Start consumeAsync");
                mBillingClient.consumeAsync(params, listener);
            }else{
                Alog.e(TAG,"->consumeAsync mBillingClient=null");
            }
        } catch (Exception ex) {
            // Errors while building or sending the consume request are only logged; no error is
            // reported to the caller.
            Alog.e(TAG, "->consumeAsync catch ex.getMessage()=" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void clickConnectAgain() {

    }

    @Override
    protected String getURLRequest() {
        // Returns null, so this view supplies no request URL; the payment runs through the billing
        // client, and the web hooks below do nothing.
        return null;
    }

    @Override
    protected void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    protected void onPageFinished(WebView webView, String url) {

    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    protected void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    protected void onJavaScriptInteract(String action, String value) {

    }

    @Override
    public void onDestroy() {
        Alog.i(TAG, "->onDestroy");
        // The connection is ended and the client cleared only when it is ready; a client that is
        // not ready stays referenced.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        if (webView != null) {
            webView.stopLoading();
        }
        if (presenter != null) {
            // Detaching the presenter stops it from calling back into this view after destruction.
            presenter.detachView();
        }
        super.onDestroy();
    }

    private boolean isReady() {
        // Ready means a client exists and reports a live connection; the setup check and initIAPGG
        // both use it.
        return (mBillingClient != null && mBillingClient.isReady());
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Touches progressLoading without a null check, so it assumes the base init has
            // created it.
            progressLoading.setVisibility(View.VISIBLE);
        } else {
            progressLoading.setVisibility(View.GONE);
        }
    }
    @Override
    public void initIAPGG(final String skuId) {
        // Reports start_3pay with code 0, then looks up the single SKU and opens the billing flow
        // for the entry whose SKU equals skuId.
        Alog.i(TAG, "->initIAPGG");
        int code = 0;
        try {
            UpdateStatus("start_3pay", ChData.getChannelName(), code, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                    (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + skuId + "}");
        } catch (Exception ex) {
            Alog.e(TAG, ex.getMessage());
        }
        try {
            // Without a ready client the lookup is skipped and payment ends with code 102.
            if (isReady()) {
                showLoading(true);
                List<String> skuList = new ArrayList<>();
                skuList.add(skuId);
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                mBillingClient.querySkuDetailsAsync(builder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // A non-OK lookup is shifted by 250 like the other billing codes;
                                // an OK lookup with no matching SKU opens nothing and reports
                                // nothing.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        Alog.i(TAG, "skuId: " + skuId + " - " + skuDetails.getSku());
                                        if (skuDetails.getSku().equals(skuId)) {
                                            // The spinner is hidden just before the billing screen
                                            // opens so it does not stay behind it.
                                            showLoading(false);
                                            launchBillingFlow(skuDetails);
                                        }
                                    }
                                } else {
                                    Alog.e(TAG, "->initIAPGG querySkuDetailsAsync mBillingClient is not ready");
                                    int code = billingResult.getResponseCode() + 250;
                                    try {
                                        UpdateStatus("end_3pay", ChData.getChannelName(), code, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                                (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + skuId + "}");
                                    } catch (Exception ex) {
                                        Alog.e(TAG, ex.getMessage());
                                    }
                                    PayOnError(code);
                                }
                            }
                        });
            } else {
                Alog.e(TAG, "->initIAPGG mBillingClient is not ready");
                code = 102;//billingClient is null or !isReady
                try {
                    UpdateStatus("end_3pay", ChData.getChannelName(), code, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                            (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + skuId + "}");
                } catch (Exception ex) {
                    Alog.e(TAG, ex.getMessage());
                }
                PayOnError(code);
            }
        } catch (Exception ex) {
            Alog.e(TAG, "->initIAPGG querySkuDetailsAsync catch ex.getMessage()=:" + ex.getMessage());
            try {
                UpdateStatus("end_3pay", ChData.getChannelName(), 103, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                        (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + skuId + "}");
            } catch (Exception exception) {
                Alog.e(TAG, exception.getMessage());
            }
            code = 103;//querySkuDetailsAsync catch
            PayOnError(code);
            ex.printStackTrace();
        }
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Alog.i(TAG, "->onPurchasesUpdated");
        int responseCode = billingResult.getResponseCode();

        Alog.i(TAG, "->onPurchasesUpdated: responseCode=" + responseCode);
        Alog.i(TAG, "->onPurchasesUpdated: purchases=" + purchases);

        // Only OK with a purchase list leads to verification; USER_CANCELED gets its own cancel
        // path and any other code is an error.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Alog.i(TAG, "->onPurchasesUpdated: purchases=" + purchases.toString());
            int i = 0;
            for (final Purchase purchase : purchases) {
                Alog.i(TAG, "->onPurchasesUpdated purchase " + i + ": " + purchase.getOriginalJson() + "//" + purchase.getSignature());
                i++;
                //在此验证所订单，不需要用户手动处理
                try{
                    // The billing flow is reported as finished with code 0 for each purchase
                    // before server verification starts.
                    UpdateStatus("end_3pay", ChData.getChannelName(), 0, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                            (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + purchase.getSku()
                            + ",googleOrderId:" + purchase.getOrderId() + "}");
                }catch(Exception ex){
                    Alog.e(TAG,ex.getMessage());
                }
                final GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", purchase.getPurchaseToken());
                map.put("product_id", purchase.getSku());
                map.put("user_id", (YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid()));
                map.put("channel", ChData.getChannelName());
                map.put("role_info", payEnty.getRoleinfo());
                map.put("trans_data", (gameInfo == null ? "" : gameInfo.getDeviceinfoJson()));
                // Marks this as the current purchase, so consuming it only logs and does not start
                // another payment.
                isCurrentConsume = true;
                try{
                    UpdateStatus("start_authpay",ChData.getChannelName(),0, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                            (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + purchase.getSku()
                            + ",googleOrderId:" + purchase.getOrderId() + "}");
                }catch(Exception ex){
                    Alog.e(TAG,ex.getMessage());
                }
                // After server verification succeeds, the caller gets success before the item is
                // consumed; consumption continues asynchronously while the view closes at the end
                // of onSuccess.
                presenter.PayV3Auth(map, new OnPayV3Auth() {
                    @Override
                    public void onSuccess(PayAuthResult result) {
                        try{
                            UpdateStatus("end_authpay",ChData.getChannelName(),0, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                    (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + purchase.getSku()
                                    + ",googleOrderId:" + purchase.getOrderId() + "}");
                        }catch(Exception ex){
                            Alog.e(TAG,ex.getMessage());
                        }
                        Alog.i(TAG, "->onPurchasesUpdated.PayV3Auth onSuccess");
                        // Server price is in hundredths, e.g. 1999 becomes 19.99 USD for both
                        // trackers.
                        float value = result.price/100.0F;
                        YGSDKTracker.sedPurchaseAppsflyer(purchase.getSku(), purchase.getOrderId(),"USD",value);
                        YGSDKTracker.sedPurchaseFirebase(purchase.getSku(),purchase.getOrderId(),"USD",value,"google");

                        if (callback != null) {
                            Alog.i(TAG, "->onPurchasesUpdated.PayV3Auth onSuccess callback!=null");
                            // The success result uses the billing OK code and the store order id,
                            // not the CP order id used on the error and cancel paths.
                            YGSDKPaymentResult paymentResult = new YGSDKPaymentResult(BillingClient.BillingResponseCode.OK, purchase.getOrderId());
                            callback.onSuccess(paymentResult);
                        }

                        List<String> skuList = new ArrayList<>();
                        skuList.add(purchase.getSku());
                        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                        builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                        mBillingClient.querySkuDetailsAsync(builder.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        //这里可能存在多个商品信息
                                        Alog.i(TAG, "->onPurchasesUpdated.PayV3Auth onSuccess querySkuDetailsAsync:billingResult.getResponseCode()=" + billingResult.getResponseCode() + " skuDetailsList=" + skuDetailsList);
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                            for (SkuDetails skuDetails : skuDetailsList) {
                                                //消耗Sku商品
                                                consumeAsync(purchase, skuDetails);
                                            }
                                        } else {
                                            Alog.e(TAG, "->onPurchasesUpdated.PayV3Auth querySkuDetailsAsync.error:查询商品信息失败");
                                            Alog.e(TAG, "->onPurchasesUpdated.PayV3Auth querySkuDetailsAsync.error:billingResult.getResponseCode()=" + billingResult.getResponseCode() + " skuDetailsList=" + skuDetailsList);
                                        }
                                    }
                                });
                        // Closes the view right after the detail lookup is sent, without waiting
                        // for the consume result.
                        finishView();
                    }

                    @Override
                    public void onError(int errorCode) {
                        try{
                            // Both the status report and the callback use the fixed code 104 here,
                            // whatever code the server returned.
                            UpdateStatus("end_authpay",ChData.getChannelName(),104, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                                    (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + purchase.getSku()
                                    + ",googleOrderId:" + purchase.getOrderId() + "}");
                        }catch(Exception ex){
                            Alog.e(TAG,ex.getMessage());
                        }
                        Alog.e(TAG, "->onPurchasesUpdated.PayV3Auth onError");
                        PayOnError(104);
                    }
                });
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Alog.i(TAG, "->onPurchasesUpdated: 取消支付");
            try{
                // Cancellation is logged as USER_CANCELED plus 250, but the callback gets code 1
                // from PayOnCancel.
                UpdateStatus("end_3pay", ChData.getChannelName(), BillingClient.BillingResponseCode.USER_CANCELED + 250, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                        (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
            }catch(Exception ex){
                Alog.e(TAG,ex.getMessage());
            }
            PayOnCancel();
        } else {
            Alog.e(TAG, "->onPurchasesUpdated: responseCode=" + responseCode);
            try{
                UpdateStatus("end_3pay", ChData.getChannelName(), billingResult.getResponseCode() + 250, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                        (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
            }catch(Exception ex){
                Alog.e(TAG,ex.getMessage());
            }
            // Other billing codes are shifted by 250; for example ITEM_ALREADY_OWNED, 7 in the
            // billing library, becomes 257 and gets the already-owned message.
            PayOnError(responseCode + 250);
        }
    }

    /**
     * Turns an error code into a message, shows it in a top notice, and only after the notice ends
     * closes the view and sends the error to the callback.
     */
    private void PayOnError(final int errorCode) {
        String msg = "";
        final int finalErrorCode = errorCode;
        // Codes 250 and above are billing response codes shifted by 250; codes 101 to 109 are this
        // view's own failure codes from the connection, lookup and launch steps.
        switch (errorCode) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_service_timeout);
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_feature_not_supported);
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_service_disconnected);
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_service_unavailable);
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_billing_unavailable);
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_item_unavailable);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_developer_error);
                break;
            case BillingClient.BillingResponseCode.ERROR + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_error);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_item_already_owned);
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED + 250://Google支付返回错误类型
                msg = activity.getString(R.string.billing_item_not_owned);
                break;
            case 101:
            case 102:
            case 103:
            case 105:
            case 106://billingClient is null or !isReady, or launch failed
                msg = activity.getString(R.string.ygsdk_payment_error_init_iap);
                break;
            case 109:// 30秒未联系到google 调用startConnection
                msg = activity.getString(R.string.ygsdk_pay_call_startconnect_timeout);
                break;
        }
        Alog.e(TAG, "->onPurchasesUpdated: errorCode=" + finalErrorCode);
        showLoading(false);
        // A code with no case here, such as 104, leaves the message empty and falls back to the
        // general payment-failed text.
        if (msg.equals("")) {
            msg = activity.getString(R.string.ygsdk_fragment_payment_failed);
        }
        new TopNotice().showNotice(activity, msg, new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                // The result carries the error code and the CP order id from payEnty, so payEnty
                // must be set by the time the notice ends.
                result = new YGSDKPaymentResult(finalErrorCode, payEnty.getCpOrderId());
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });
    }

    /**
     * Shows the cancel notice, then closes the view and sends result code 1 with the CP order id
     * to onCancel.
     */
    private void PayOnCancel() {
        Alog.i(TAG, "->PayOnCancel");
        showLoading(false);
        new TopNotice().showNotice(activity, activity.getString(R.string.ygsdk_fragment_payment_cancel), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                result = new YGSDKPaymentResult(1, payEnty.getCpOrderId());
                if (callback != null) {
                    callback.onCancel(result);
                }
            }
        });
    }

    /**
     * Opens the purchase screen for the given SKU details; the outcome arrives later in
     * onPurchasesUpdated.
     */
    private void launchBillingFlow(final SkuDetails skuDetails) {
        Alog.i(TAG, "->launchBillingFlow");

        try {
            if (mBillingClient != null) {
                BillingFlowParams flowParams = null;
                try {
                    Alog.i(TAG, "->launchBillingFlow : setObfuscatedAccountId");
                    flowParams = BillingFlowParams.newBuilder()
                            .setObfuscatedAccountId((YGSDK.getInstance().getPraInfo() == null ? "" :  String.valueOf(YGSDK.getInstance().getPraInfo().getUid())))   //设置用户标识
                            .setSkuDetails(skuDetails)
                            .build();
                }catch (Exception ex){
                    Alog.e(TAG,ex.getMessage());
                }

                // Fallback parameters carry only the SKU details, so the flow can still open
                // without an account id.
                if (flowParams == null) {
                    Alog.i(TAG, "->launchBillingFlow : flowParams == null, set content");
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                }
                mBillingClient.launchBillingFlow(activity, flowParams);//起支付
            } else {
                Alog.e(TAG, "->launchBillingFlow mBillingClient==null");
                // A missing client here means the view was torn down between the detail lookup and
                // launch; the payment ends with code 105.
                int errorCode = 105;//billingClient is null
                try {
                    UpdateStatus("end_3pay", ChData.getChannelName(), errorCode, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                            (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + (payEnty == null ? "" : payEnty.getProductId()) + "}");
                } catch (Exception ex) {
                    Alog.e(TAG, ex.getMessage());
                }
                PayOnError(errorCode);
            }
        } catch (Exception ex) {
            Alog.e(TAG, "->launchBillingFlow catch ex.getMessage()=" + ex.getMessage());
            ex.printStackTrace();
            try {
                UpdateStatus("end_3pay", ChData.getChannelName(), 106, "{" + "gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + ",server_id:" +
                        (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
            } catch (Exception exception) {
                Alog.e(TAG, exception.getMessage());
            }
            // Any exception while launching the flow ends the payment with code 106, which shares
            // the init-failure message with 101 to 105.
            int errorCode = 106;
            PayOnError(errorCode);
        }
    }
}
