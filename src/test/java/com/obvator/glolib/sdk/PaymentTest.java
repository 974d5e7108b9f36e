package com.obvator.glolib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.PraInfo;
import com.obvator.glolib.sdk.customer.view.CustomerView;
import com.obvator.glolib.sdk.init.presenter.InitPresenter;
import com.obvator.glolib.sdk.login.model.UserGameInfo;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;
import com.obvator.glolib.sdk.payment.model.PayAuthResult;
import com.obvator.glolib.sdk.payment.presenter.PaymentContract;
import com.obvator.glolib.sdk.payment.presenter.PaymentPresenter;
import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.aa11.ExtendAdapter;
import com.zenrivex.apiadapter.aa11.PayAdapter;
import com.zenrivex.apiadapter.aa11.SdkAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.notifier.PayListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends SdkTest {

    @Before
    public void setUpPayment() {
        BillingClient.paid = false;
        BillingClient.ownedPurchases.clear();
        SdkAdapter.getInstance().init(activity);
        YcEasyUser.getInstance().setPayListener(new PayListener() {
            public void onSuccess(String cpOrderId, String sdkOrderId) {
                events.add("paid " + cpOrderId);
            }

            public void onCancel(String cpOrderId, String msg) {
                events.add("cancel " + cpOrderId);
            }

            public void onFailed(String cpOrderId, int code, String msg) {
                events.add("failed " + cpOrderId + " " + code);
            }
        });
        YGSDK.getInstance().setPraInfo(activity, new PraInfo("uid-1", "s1"));
    }

    private void pay(String cpOrderId) throws Exception {
        OrderInfo order = new OrderInfo();
        order.setGoodsID("gem_100");
        order.setCpOrderID(cpOrderId);
        GameRoleInfo role = new GameRoleInfo();
        role.setExtension("{\"roleId\":\"r1\"}");
        PayAdapter.getInstance().pay(activity, order, role);
        waitFor(() -> !events.isEmpty());
    }

    @Test
    public void payOnTheStandInEndsInCancel() throws Exception {
        pay("order-1");
        assertEquals(Arrays.asList("cancel order-1"), events);
    }

    @Test
    public void paidPurchaseSucceedsOnceTheServerVerifiedItAndIsConsumed() throws Exception {
        BillingClient.paid = true;
        pay("order-2");
        assertEquals(Arrays.asList("paid order-2"), events);
        waitFor(BillingClient.ownedPurchases::isEmpty);
    }

    @Test
    public void leftoverPurchaseIsVerifiedAndConsumedBeforeTheNewPurchaseStarts() throws Exception {
        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"gem_100\",\"purchaseToken\":\"left-1\"}", "s"));
        // Were the leftover still owned, the new purchase of the same product would fail (already owned).
        pay("order-3");
        assertEquals(Arrays.asList("cancel order-3"), events);
        assertTrue(BillingClient.ownedPurchases.isEmpty());
    }

    private void submitRole() {
        UserGameInfo role = new UserGameInfo("r1", "Hero", "s1", "e1", "Server 1", "10");
        role.setExtensionData("{\"roleId\":\"r1\"}");
        YGSDK.getInstance().submitUserGameInfo(activity, role);
    }

    @Test
    public void payRecoveryWaitsForRoleInfoThenVerifiesAndConsumesOwnedPurchases() throws Exception {
        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"gem_500\",\"purchaseToken\":\"recover-1\",\"orderId\":\"GPA.1\"}", "s"));
        Field customerInfo = YGSDK.class.getDeclaredField("customerInfo");
        customerInfo.setAccessible(true);
        customerInfo.set(YGSDK.getInstance(), null);
        List<String> steps = new ArrayList<>();
        YGSDK.getInstance().setStatusListener(status -> steps.add(status.step));
        YGSDK.getInstance().payVerify(activity);
        settle();
        assertEquals(Arrays.asList(), steps);
        assertEquals(1, BillingClient.ownedPurchases.size());
        submitRole();
        YGSDK.getInstance().payVerify(activity);
        waitFor(BillingClient.ownedPurchases::isEmpty);
    }

    @Test
    public void payRecoveryStillConsumesAVerifiedPurchaseWhenAnotherIsRefused() throws Exception {
        // The pay server refuses the purchase without a token.
        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"gem_100\",\"orderId\":\"GPA.2\"}", "s"));
        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"gem_500\",\"purchaseToken\":\"recover-2\",\"orderId\":\"GPA.3\"}", "s"));
        submitRole();
        YGSDK.getInstance().payVerify(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Both verify replies wait on the main thread before either is handled.
        Thread.sleep(1000);
        waitFor(() -> BillingClient.ownedPurchases.size() == 1);
        assertEquals("", BillingClient.ownedPurchases.get(0).getPurchaseToken());
    }

    @Test
    public void verifyRefusalEmptyBodyAndTransportFailureGiveDistinctCodes() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        PaymentPresenter presenter = new PaymentPresenter();
        presenter.attachView(new PaymentContract.View() {
            public void showLoading(boolean show) {
            }

            public void initIAPGG(String productId) {
            }

            public void consumeAsync(Purchase purchase, SkuDetails skuDetails) {
            }

            public Context getContext() {
                return activity;
            }
        });
        OnPayV3Auth listener = new OnPayV3Auth() {
            public void onSuccess(PayAuthResult result) {
                codes.add(0);
            }

            public void onError(int code) {
                codes.add(code);
            }
        };
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("token", "t-1");
        purchase.put("product_id", "gem_100");
        presenter.PayV3Auth(new HashMap<>(purchase), listener);
        waitFor(() -> codes.size() == 1);
        purchase.put("user_id", "uid-1");
        String game = ChData.getGameName();
        InitPresenter.getInitModel().game_name = "othergame";
        try {
            presenter.PayV3Auth(new HashMap<>(purchase), listener);
            waitFor(() -> codes.size() == 2);
        } finally {
            InitPresenter.getInitModel().game_name = game;
        }
        Field cached = RetrofitService.class.getDeclaredField("retrofitpay");
        cached.setAccessible(true);
        String url = ChData.getBase_pay_url();
        InitPresenter.getInitModel().base_pay_url = "http://127.0.0.1:1/";
        cached.set(null, null);
        try {
            presenter.PayV3Auth(new HashMap<>(purchase), listener);
            waitFor(() -> codes.size() == 3);
        } finally {
            InitPresenter.getInitModel().base_pay_url = url;
            cached.set(null, null);
        }
        assertEquals(Arrays.asList(1, -102, -103), codes);
    }

    @Test
    public void customerServiceOpensFullScreenWithRoleAndLanguageAndItsCloseLinkClosesIt() throws Exception {
        // The game passes (isShowClose, isFullScreen, enableBackkey, width, height, trans_data).
        submitRole();
        YGSDK.getInstance().setLanguage(activity, "th");
        ExtendAdapter.getInstance().callFunctionWithParams(activity, 109, false, true, true, 0, 0, "{}");
        View view = (View) YGSDK.getInstance().loginActivityResult;
        assertTrue(view instanceof CustomerView);
        assertNull("no error dialog", ShadowAlertDialog.getLatestAlertDialog());
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url.startsWith(ChData.getBase_cs_url() + "/transfer.html?type=service&uid=uid-1&sid=s1&"));
        assertTrue(url.contains("&character_id=r1&character_name=Hero&server_id=s1&locale=th&"));
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(view));
        click("close");
        assertTrue(!windows.getViews().contains(view));
        YGSDK.getInstance().setLanguage(activity, "en");
    }
}
