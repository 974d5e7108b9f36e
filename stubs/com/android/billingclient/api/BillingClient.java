// Stand-in for the Google Play Billing library's BillingClient: a store that never takes money unless a test says so.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class BillingClient {
    /** Test hook: what queryPurchases returns; consumeAsync removes by purchase token. Empty by default. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    /** Test hook: when true a purchase flow is paid (a new owned purchase, reported OK); otherwise USER_CANCELED. */
    public static boolean paid = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            list.addAll(ownedPurchases);
        }
        return new Purchase.PurchasesResult(list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), responseListener, null);
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                if (sku != null && !sku.trim().isEmpty()) {
                    list.add(new SkuDetails(describe(sku, params.skuType).toString()));
                }
            }
        } catch (JSONException e) {
            post(result(BillingResponseCode.ERROR, e.getMessage()), responseListener, null);
            return;
        }
        post(result(BillingResponseCode.OK, "ok"), responseListener, list);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
                if (params.purchaseToken.equals(it.next().getPurchaseToken())) {
                    it.remove();
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        final BillingResult billingResult = result(code, "consume");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(billingResult, params.purchaseToken);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult answer;
        List<Purchase> purchases = null;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else if (params.skuDetails == null) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "no SkuDetails");
        } else if (owns(params.skuDetails.getSku())) {
            answer = result(BillingResponseCode.ITEM_ALREADY_OWNED, "consume it first");
        } else if (!paid) {
            answer = result(BillingResponseCode.USER_CANCELED, "user canceled");
        } else {
            try {
                Purchase purchase = newPurchase(params);
                ownedPurchases.add(purchase);
                purchases = new ArrayList<>();
                purchases.add(purchase);
                answer = result(BillingResponseCode.OK, "paid");
            } catch (Exception e) {
                answer = result(BillingResponseCode.ERROR, e.getMessage());
            }
        }
        final BillingResult finalAnswer = answer;
        final List<Purchase> finalPurchases = purchases;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(finalAnswer, finalPurchases);
            }
        });
        // The flow itself was shown whenever the user got to answer it.
        int code = answer.getResponseCode();
        return code == BillingResponseCode.USER_CANCELED ? result(BillingResponseCode.OK, "flow shown") : answer;
    }

    private static boolean owns(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    private Purchase newPurchase(BillingFlowParams params) throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + UUID.randomUUID());
        json.put("packageName", packageName);
        json.put("productId", params.skuDetails.getSku());
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
        json.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
        json.put("obfuscatedAccountId", params.obfuscatedAccountId == null ? "" : params.obfuscatedAccountId);
        json.put("acknowledged", false);
        String text = json.toString();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return new Purchase(text, Base64.encodeToString(digest, Base64.NO_WRAP));
    }

    // A product's price follows from its id: 0.99 plus a whole number of dollars (0 to 49) taken from the id's hash.
    private static JSONObject describe(String sku, String skuType) throws JSONException {
        long micros = (Math.floorMod(sku.hashCode(), 50) * 100L + 99L) * 10000L;
        JSONObject json = new JSONObject();
        json.put("productId", sku);
        json.put("type", skuType);
        json.put("title", sku);
        json.put("price_currency_code", "USD");
        json.put("price_amount_micros", micros);
        json.put("price", String.format(java.util.Locale.US, "$%.2f", micros / 1000000.0));
        return json;
    }

    private void post(final BillingResult billingResult, final SkuDetailsResponseListener responseListener,
                      final List<SkuDetails> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(billingResult, list);
            }
        });
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("Context, listener and enablePendingPurchases() are required");
            }
            return new BillingClient(context, listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
