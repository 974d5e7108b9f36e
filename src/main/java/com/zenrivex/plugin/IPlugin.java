package com.zenrivex.plugin;

/**
 * 插件接口, 调用 callPlugin 执行具体实现中的代码
 */

public interface IPlugin {
	
	/**
	 * Each implementation decides how many arguments it expects and of which types.
	 */
	public void callPlugin(Object ... params);
	
}
