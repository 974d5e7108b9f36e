/*
 * Recovers Google Play in-app purchases that are owned but not yet consumed, for the signed-in
 * customer. recover opens a shared BillingClient and queries owned purchases. It sends each
 * PURCHASED one to the server's OrderVerify endpoint through PayV3Auth, and on success it reports
 * tracking, looks up SKU details and consumes the purchase in consumeAsync. The static
 * pendingPurchases counter goes up once for each purchase sent to verification and down through
 * purchaseEnded, and its last decrement to zero calls closeRecover to end the client connection
 * and cancel the stored verify call. Status events go to the listener that CallbackManager
 * supplies.
 */
package com.obvator.glolib.sdk.payment.view;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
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
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.YGSDKStatus;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;
import com.obvator.glolib.sdk.payment.model.PayAuthResult;
import com.obvator.glolib.sdk.payment.presenter.PayService;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static-only helper: the client, the verify call, the counter and the listener are shared by
 * every recover call in the process.
 */
public class PayRecover {
    public static final String TAG = PayRecover.class.getName();

    /**
     * Created anew by each recover call; closeRecover sets it to null only when it was ready and
     * its connection was ended.
     */
    private static BillingClient mBillingClient;
    /**
     * Each PayV3Auth call replaces it, so it holds the most recent verify request; a successful
     * consume clears it.
     */
    private static Call<PayAuthResult> callPayAuth;
    /**
     * Purchases whose verify or consume has not ended yet. The last one to end closes the shared
     * client.
     */
    private static int pendingPurchases;
    /**
     * Looked up lazily from CallbackManager and cached after the first non-null result.
     */
    private static StatusListener listener;

    /**
     * Sends one YGSDKStatus to the status listener; with no listener it returns quietly, and any
     * exception from building or delivering the status is logged, not thrown.
     */
    private static void UpdateStatus(String status,String channelName,int errorCode, String message){
        try {
            if(listener==null) {
                listener = CallbackManager.getStatusListener();
                if (listener == null) {
                    return;
                }
            }
            YGSDKStatus sdkStatus=new YGSDKStatus(status,channelName,errorCode,message);
            listener.onStatusUpdate(sdkStatus);
        }catch (Exception ex){
            Alog.e(TAG,""+ex.getMessage());
        }
    }

    /**
     * Needs customer info to be set: the role info sent with each verification comes from it, so
     * without it nothing is started.
     */
    public static void recover(Activity mActivity) {
        Alog.i(TAG,"->recover");
        if(YGSDK.getInstance().getCustomerInfo()==null){
            Alog.i(TAG,"->recover YGSDK.getInstance().getCustomerInfo()==null");
            return;
        }
        // The purchase-update listener does nothing here, because recovery reads owned purchases
        // through queryPurchases instead; the library requires enablePendingPurchases before
        // build.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            }
        }).enablePendingPurchases().build();

        Alog.i(TAG,"->recover startConnection: begin");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Alog.i(TAG,"->recover onBillingSetupFinished billingResult.getResponseCode()="+billingResult.getResponseCode()+" isReady()="+isReady());

                // Setup must both report OK and leave the client ready; any other result only logs
                // a message and leaves the client open.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && isReady()) {
                    // queryPurchases answers synchronously from the connected client with the
                    // in-app purchases the account owns.
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // No owned in-app purchases means there is nothing to recover, and the client
                    // is closed.
                    if(purchasesResult.getPurchasesList()==null||purchasesResult.getPurchasesList().size()==0) {
                        closeRecover();
                        return;
                    }
                    Alog.i(TAG,"->recover purchasesResult.getPurchasesList().size() ="+purchasesResult.getPurchasesList().size());
                    // Stays null when the stored pay role info is not valid JSON, and that null is
                    // then sent as role_info.
                    JSONObject role_info = null;
                    try {
                        role_info=new JSONObject(YGSDK.getInstance().getCustomerInfo().getPayRoleInfo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<Purchase> purchases = purchasesResult.getPurchasesList();
                    for (final Purchase purchase : purchases) {
                        int purchaseState = purchase.getPurchaseState();

                        // Only PURCHASED entries are verified and counted; purchases in any other
                        // state are skipped and never reach pendingPurchases.
                        if(purchaseState== Purchase.PurchaseState.PURCHASED){
                            Alog.i(TAG,"->recover onBillingSetupFinished productId = " + purchase.getSku() + " token = " + purchase.getPurchaseToken()
                                    +"..DeveloperPayload=" + purchase.getDeveloperPayload()+"..Sku = "+ purchase.getSku()+"..OrderId="+ purchase.getOrderId()+"...isAcknowledged"+ purchase.isAcknowledged());



                            GameInfo gameInfo= YGSDK.getInstance().getGameInfo();
                            Map<String, Object> params = new HashMap<>();

                            // Body for OrderVerify: the Play token and SKU identify the purchase,
                            // and user_id and trans_data fall back to empty strings when their
                            // sources are null.
                            params.put("token", purchase.getPurchaseToken());
                            params.put("product_id", purchase.getSku());
                            params.put("user_id", YGSDK.getInstance().getPraInfo()==null?"":YGSDK.getInstance().getPraInfo().getUid());
                            params.put("channel", ChData.getChannelName());
                            params.put("role_info", role_info);
                            params.put("trans_data", gameInfo==null?"":gameInfo.getDeviceinfoJson());
                            Alog.i(TAG,"user_id:"+(YGSDK.getInstance().getPraInfo()==null?"":YGSDK.getInstance().getPraInfo().getUid()));

                            try {
                                // The status message is a brace-wrapped text of role id, server
                                // id, SKU and Play order id, with empty fields when customer info
                                // is gone.
                                UpdateStatus("start_authpay",ChData.getChannelName(),0,"{gameRoleID:"+(YGSDK.getInstance().getCustomerInfo()==null?"":YGSDK.getInstance().getCustomerInfo().getCharacter_id())+",server_id:"+(YGSDK.getInstance().getCustomerInfo()==null?"":YGSDK.getInstance().getCustomerInfo().getServer_id())+",product_id:"+purchase.getSku()+",googleOrderId:"+purchase.getOrderId()+"}");
                            }catch (Exception ex){
                                Alog.e(TAG,ex.getMessage());
                            }

                            // Counted before the async verify starts, so the matching
                            // purchaseEnded in a later callback can bring the count back; for
                            // example two purchased items raise it to 2, and only the second
                            // ending (2 to 1 to 0) closes the client.
                            pendingPurchases++;
                            PayV3Auth(params, new OnPayV3Auth() {
                                @Override
                                public void onSuccess(PayAuthResult result) {
                                    try {
                                        UpdateStatus("end_authpay",ChData.getChannelName(),0,"{gameRoleID:"+(YGSDK.getInstance().getCustomerInfo()==null?"":YGSDK.getInstance().getCustomerInfo().getCharacter_id())+",server_id:"+(YGSDK.getInstance().getCustomerInfo()==null?"":YGSDK.getInstance().getCustomerInfo().getServer_id())+",product_id:"+purchase.getSku()+",googleOrderId:"+purchase.getOrderId()+"}");
                                    }catch (Exception ex){
                                        Alog.e(TAG,ex.getMessage());
                                    }
                                    Alog.i(TAG,"->recover PayV3Auth.onSuccess");

                                    // The server price is divided by 100 into a float, so a price
                                    // of 499 gives 4.99, reported with a fixed "USD" currency.
                                    float price=result.price /100f;
                                    YGSDKTracker.sedPurchaseAppsflyer(purchase.getSku(),purchase.getOrderId(),"USD", price);
                                    YGSDKTracker.sedPurchaseFirebase(purchase.getSku(),purchase.getOrderId(),"USD", price,"google");

                                    List<String> skuList = new ArrayList<> ();
                                    skuList.add(purchase.getSku());
                                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                                    // Details are fetched only for this one SKU, and consumeAsync
                                    // then runs once for each detail returned.
                                    mBillingClient.querySkuDetailsAsync(params.build(),
                                            new SkuDetailsResponseListener() {
                                                @Override
                                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                                 List<SkuDetails> skuDetailsList) {
                                                    // Response code 0 is BillingResponseCode.OK; an
                                                    // error or an empty list ends this purchase without
                                                    // consuming it.
                                                    if(billingResult.getResponseCode()==0 && skuDetailsList!= null && !skuDetailsList.isEmpty()){
                                                        for (SkuDetails skuDetail : skuDetailsList) {
                                                            consumeAsync(purchase,skuDetail,result);
                                                        }
                                                    }else {
                                                        Alog.e(TAG,"->recover PayV3Auth.error:"+"查询商品信息失败");
                                                        purchaseEnded();
                                                    }
                                                }

                                            });
                                }

                                @Override
                                public void onError(int code) {
                                    Alog.e(TAG,"->onPurchasesUpdated.PayV3Auth onError");
                                    try {
                                        UpdateStatus("end_authpay",ChData.getChannelName(),code,"{gameRoleID:"+(YGSDK.getInstance().getCustomerInfo()==null?"":YGSDK.getInstance().getCustomerInfo().getCharacter_id())+",server_id:"+(YGSDK.getInstance().getCustomerInfo()==null?"":YGSDK.getInstance().getCustomerInfo().getServer_id())+",product_id:"+purchase.getSku()+",googleOrderId:"+purchase.getOrderId()+"}");
                                    }catch (Exception ex){
                                        Alog.e(TAG,ex.getMessage());
                                    }
                                    // The shared client is closed only when no other purchase
                                    // is still being verified or consumed.
                                    purchaseEnded();
                                }
                            });
                        }
                    }
                } else {
                    // Turns the setup failure code into a localized message for the log; codes not
                    // listed leave it empty.
                    String error="";
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            error = mActivity.getString(R.string.billing_billing_unavailable);
                            break;
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            error = mActivity.getString(R.string.billing_developer_error);
                            break;
                        case BillingClient.BillingResponseCode.ERROR:
                            error = mActivity.getString(R.string.billing_error);
                            break;
                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                            error = mActivity.getString(R.string.billing_feature_not_supported);
                            break;
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            error = mActivity.getString(R.string.billing_item_already_owned);
                            break;
                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                            error = mActivity.getString(R.string.billing_item_not_owned);
                            break;
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                            error = mActivity.getString(R.string.billing_item_unavailable);
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                            error = mActivity.getString(R.string.billing_service_disconnected);
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                            error = mActivity.getString(R.string.billing_service_timeout);
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            error = mActivity.getString(R.string.billing_service_unavailable);
                            break;
                        default:
                            break;
                    }
                    Alog.e(TAG,"->recover error:"+error);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Alog.e(TAG,"->recover onBillingServiceDisconnected");
                // A lost connection ends recovery; closeRecover ends the connection only if the
                // client still reports ready.
                closeRecover();
            }
        });
    }

    /**
     * Posts params to OrderVerify under the game name and reduces the outcome to one callback: ok
     * equal to 0 calls onSuccess, any other ok value calls onError with that value, a response
     * without a body calls onError(-104) and a transport failure calls onError(-105).
     */
    private static void PayV3Auth(Map<String, Object> params, OnPayV3Auth callback) {
        Alog.i(TAG,"->recover PayV3Auth");
        PayService payService = RetrofitService.createPay(PayService.class);

        // Stored in callPayAuth so that closeRecover can cancel it.
        callPayAuth = payService.OrderVerify(ChData.getGameName(), params);
        callPayAuth.enqueue(new Callback<PayAuthResult>() {
            @Override
            public void onResponse(Call<PayAuthResult> call, Response<PayAuthResult> response) {
                Alog.i(TAG,"->PayV3Auth OrderVerify.onResponse");
                if (response != null && response.body() != null) {
                    PayAuthResult result=response.body();
                    if(result.ok==0) {
                        Alog.i(TAG,"->PayV3Auth.OrderVerify.onResponse result.ok="+result.ok);
                        callback.onSuccess(result);
                    }else {
                        Alog.e(TAG,"->PayV3Auth.OrderVerify.onResponse result.ok="+result.ok);
                        callback.onError(result.ok);
                    }
                } else {
                    Alog.i(TAG,"->PayV3Auth OrderVerify.onResponse response==null||response.body()==null");
                    callback.onError(-104);
                }
            }

            @Override
            public void onFailure(Call<PayAuthResult> call, Throwable t) {
                Alog.e(TAG,"->->PayV3Auth OrderVerify.onFailure Throwable.getMessage()="+t.getMessage());
                callback.onError(-105);
            }
        });
    }

    /**
     * Consumes the purchase by its token; for a consumable in-app item this removes ownership, so
     * queryPurchases stops returning it. skuDetail and result are not read here.
     */
    private static void consumeAsync( final Purchase purchase, SkuDetails skuDetail, PayAuthResult result) {
        Alog.i(TAG,"->consumeAsync");
        try {
            ConsumeResponseListener listener=  new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Clearing the stored call after a successful consume leaves closeRecover
                        // with nothing to cancel.
                        if(callPayAuth!=null){
                            callPayAuth=null;
                        }
                        // These two messages are logged under PaymentView's tag, not this class's.
                        Log.e(PaymentView.TAG, "->consumeAsync onConsumeResponse: OK");
                    } else {
                        Log.e(PaymentView.TAG, "->consumeAsync onConsumeResponse: Error");
                    }
                    // Runs on success and on failure alike; the last purchase to end closes the
                    // shared client.
                    purchaseEnded();
                }
            };
            String pToken=purchase.getPurchaseToken();
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(pToken)
                            .build();
            // The client may already be null if closeRecover ran for an earlier purchase; then
            // only an error is logged.
            if (mBillingClient != null) {
                Alog.i(TAG,"->consumeAsync Start consumeAsync");
                mBillingClient.consumeAsync(consumeParams, listener);
            }else{
                Alog.e(TAG,"->consumeAsync mBillingClient=null");
            }

        }catch (Exception ex){
            Alog.e(TAG,"->consumeAsync catch ex.getMessage()="+ex.getMessage());
            ex.printStackTrace();
            purchaseEnded();
        }
    }

    /**
     * Null-safe readiness check for the shared client.
     */
    private static boolean isReady() {
        return mBillingClient!=null && mBillingClient.isReady();
    }

    /**
     * Called once for each purchase whose verify or consume has ended; the last one closes the
     * shared client.
     */
    private static void purchaseEnded() {
        // Pre-decrement, so only the call that takes the count from 1 to 0 closes the client.
        if (--pendingPurchases == 0) {
            closeRecover();
        }
    }

    /**
     * Shared cleanup, reached when no purchases are found, on disconnect, or when the pending
     * count reaches zero.
     */
    private static void closeRecover() {
        Alog.i(TAG,"->closeRecover");
        if(mBillingClient!=null){
            // A client that is not ready is neither ended nor set to null here.
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient=null;
            }
        }
        // Cancels the most recent verify call if a successful consume has not cleared it yet.
        if(callPayAuth!=null){
            callPayAuth.cancel();
        }

    }

}
