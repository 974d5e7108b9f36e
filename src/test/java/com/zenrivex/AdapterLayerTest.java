package com.zenrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenrivex.apiadapter.undefined.PayAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.notifier.PayListener;
import com.zenrivex.plugin.IPlugin;
import com.zenrivex.plugin.PluginManager;
import com.zenrivex.plugin.PluginNode;
import com.zenrivex.utility.AdtGenerate;
import com.zenrivex.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterLayerTest {

    private static void setChannel(String channel) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("channel_name", channel);
        AppConfig.getInstance().init(context);
        Field cached = AdtGenerate.class.getDeclaredField("iAdapterFactory");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void configComesFromManifestMetaData() {
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("aa11", AppConfig.getInstance().getConfigValue("channel_name"));
        assertNull(AppConfig.getInstance().getConfigValue("no_such_key"));
    }

    @Test
    public void channelPicksItsAdapterSetOrUndefinedOrNothing() throws Exception {
        setChannel("aa11");
        assertTrue(AdtGenerate.GenerateAdtFac() instanceof com.zenrivex.apiadapter.aa11.AdapterFactory);
        setChannel("  ");
        assertTrue(AdtGenerate.GenerateAdtFac() instanceof com.zenrivex.apiadapter.undefined.AdapterFactory);
        setChannel("nosuchchannel");
        assertNull(AdtGenerate.GenerateAdtFac());
    }

    @Test
    public void pluginsAreCalledOnlyAtTheirNode() {
        final List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_PAY, activity);
        PluginManager.getInstance().registerPlugin(PluginNode.ON_PAUSE, new IPlugin() {
            @Override
            public void callPlugin(Object... obj) {
                calls.add("pause " + Arrays.toString(obj));
            }
        });
        PluginManager.getInstance().callPlugin(PluginNode.ON_RESUME, activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_PAUSE, "a", 1);
        assertEquals(Arrays.asList("pause [a, 1]"), calls);
    }

    @Test
    public void undefinedPayAdapterReportsTheOrderItWasGiven() {
        final List<String> results = new ArrayList<>();
        YcEasyUser.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String cpOrderId, String sdkOrderId) {
                results.add("success " + cpOrderId);
            }

            @Override
            public void onCancel(String cpOrderId, String msg) {
                results.add("cancel " + cpOrderId);
            }

            @Override
            public void onFailed(String cpOrderId, int code, String msg) {
                results.add("failed " + cpOrderId + " " + code);
            }
        });
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("order-9");
        PayAdapter.getInstance().pay(Robolectric.buildActivity(Activity.class).get(), order, new GameRoleInfo());
        PayAdapter.getInstance().payCanceled("back");
        PayAdapter.getInstance().payFailed(6, "declined");
        assertEquals(Arrays.asList("cancel order-9", "failed order-9 6"), results);
    }
}
