/*
 * Lazily builds and caches the channel's adapter factory by reflection, naming its class from the
 * channel_name config value.
 */
package com.zenrivex.utility;

import android.text.TextUtils;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.ex.ExUtils;

public final class AdtGenerate {
	private static IAdapterFactory	iAdapterFactory = null;
	private final static String		TAG = "BaseLib.AdtGenerate";

	/*
	 * 获取iAdapterFactory, 如果非空直接返回, 为空, 根据channel_name配置参数加载对应的AdapterFactory.
	 * 完整的类路径已经放入方法内部, 所有永远就规范这个类在这个路径下吧
	 * channel name 不存在的时候, 使用 "undefined"
	 */
	public static IAdapterFactory GenerateAdtFac() {
		// Only a successful load is cached, so after a failure each call retries the lookup.
		if (iAdapterFactory != null)
			return iAdapterFactory;

		// get the config name here
		String channelName = "undefined";
		try {
			// A missing config value or a thrown lookup leaves the name as undefined.
			String configuredName = AppConfig.getInstance().getConfigValue("channel_name");
			if (!TextUtils.isEmpty(configuredName))
				channelName = configuredName.trim();
		} catch (Exception e1) {
			ExUtils.printThrowableInfo(e1);
		}

		// Example: channel_name " demo " loads com.zenrivex.apiadapter.demo.AdapterFactory.
		final String baseClassName = "com.zenrivex.apiadapter.";
		final String tmplName     = ".AdapterFactory";
		String factoryClassName   = null;
		// A value of only spaces trims to empty and is caught here, so it also falls back to
		// undefined.
		if (!TextUtils.isEmpty(channelName))
			factoryClassName = baseClassName + channelName + tmplName;
		else
			factoryClassName = baseClassName + "undefined" + tmplName;
		
		

		try {
			Class<?> clazz = Class.forName(factoryClassName);
			// Needs an accessible no-argument constructor; any reflection or cast failure lands in
			// the catch.
			iAdapterFactory = (IAdapterFactory) clazz.newInstance();

			return iAdapterFactory;
		} catch (Exception e) {
			Log.d(TAG, "GenerateAdtFac: failed!");
		  ExUtils.printThrowableInfo(e);
			return null;
		}
	}
}
