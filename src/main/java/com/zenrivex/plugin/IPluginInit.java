/*
 * Callback through which an implementation registers its plugins with a given PluginManager.
 */
package com.zenrivex.plugin;

public interface IPluginInit {
	
	void registerPlugins(PluginManager pluginManager);
}
