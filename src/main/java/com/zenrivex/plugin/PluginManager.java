package com.zenrivex.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivex.ex.ExUtils;
import com.zenrivex.utility.AppConfig;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the plugins registered at each PluginNode. Plugins register through the IPluginInit
 * classes named, comma separated, in the "plugin_init" config value; with none, calls do nothing.
 */
public final class PluginManager {
    private static final String TAG = "BaseLib.PluginManager";
    private static PluginManager instance;

    private final Map<PluginNode, List<IPlugin>> plugins = new EnumMap<>(PluginNode.class);
    private boolean initialized = false;

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public synchronized void initPlugins(Activity activity) {
        if (initialized) {
            return;
        }
        initialized = true;
        String names = AppConfig.getInstance().getConfigValue("plugin_init");
        if (TextUtils.isEmpty(names)) {
            return;
        }
        for (String name : names.split(",")) {
            try {
                ((IPluginInit) Class.forName(name.trim()).newInstance()).registerPlugins(this);
            } catch (Exception e) {
                Log.e(TAG, "initPlugins: " + name);
                ExUtils.printThrowableInfo(e);
            }
        }
    }

    public synchronized void registerPlugin(PluginNode node, IPlugin plugin) {
        List<IPlugin> list = plugins.get(node);
        if (list == null) {
            list = new ArrayList<>();
            plugins.put(node, list);
        }
        list.add(plugin);
    }

    public void callPlugin(PluginNode node, Object... params) {
        List<IPlugin> list;
        synchronized (this) {
            list = plugins.get(node);
            if (list == null) {
                return;
            }
            list = new ArrayList<>(list);
        }
        for (IPlugin plugin : list) {
            plugin.callPlugin(params);
        }
    }
}
