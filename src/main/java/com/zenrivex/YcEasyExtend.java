package com.zenrivex;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.notifier.BaseListener;
import com.zenrivex.plugin.PluginManager;
import com.zenrivex.plugin.PluginNode;
import com.zenrivex.utility.AdtGenerate;
import com.zenrivex.utility.AppConfig;

import java.util.Arrays;

/**
 * 平台提供的扩展给游戏应用提供的相关扩展功能.
 *
 */

public class YcEasyExtend {

    private static final String TAG = "BaseLib.Extend";

    private static YcEasyExtend extend;

    private IAdapterFactory adapterFactory = null;

    private YcEasyExtend() {
        // The adapter factory is resolved once and reused for every call on this instance.
        adapterFactory = AdtGenerate.GenerateAdtFac();
    }

    public static YcEasyExtend getInstance() {
        if (null == extend) {
            extend = new YcEasyExtend();
        }
        return extend;
    }

    /**
     * 获取配置信息，详见 {@link AppConfig#getConfigValue(String)}
     *
     * @param name
     * @return
     */
    public String getExtrasConfig(String name){
        return AppConfig.getInstance().getConfigValue(name);
    }

    /**
     * 查看是否支持 分享、绑定第三方、切换帐号等功能
     *
     * @param whichFunction
     * @return true 表示 支持、false 表示 不支持
     */
    public boolean isFunctionSupported(int whichFunction) {
        // The meaning of whichFunction codes is decided by the adapter.
        return adapterFactory.adtExtend().isFunctionSupported(whichFunction);
    }

    /**
     * 调用插件
     *
     * @param activity
     * @param whichFunction
     */
    public void callPlugin(Activity activity,int whichFunction, Object... roleInfos) {
        Log.d(TAG, "callPlugin funcType: "+whichFunction);
        // Only plugins receive this call; the platform adapter is not called.
        PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, whichFunction, roleInfos);
    }


    /**
     * 调用通用接口
     *
     * @param activity
     * @param whichFunction
     * @return 为了便于 处理一些 字符串 型的返回，比如获取分享链接等，这里把返回的内容返回到调用处，可以为null
     * callFunction 会把扩展方法分发给 各个插件执行，因此在 各个插件中的 callFunction 一般不能做 返回值处理
     * 只能在 这里处理，平台本身的返回值
     */
    public String callFunction(Activity activity,int whichFunction) {
        Log.d(TAG, "callFunction ,funcType = "+whichFunction );
        // Plugins run first, then the adapter; only the adapter's result reaches the caller, and
        // it may be null.
        PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, whichFunction);
        return adapterFactory.adtExtend().callFunction(activity,whichFunction);
    }

    public void callFunction(Activity activity,int whichFunction, BaseListener listener) {
        Log.d(TAG, "callFunction ,funcType = "+whichFunction );
        // This overload bypasses plugins; only the adapter sees the call and the listener.
        adapterFactory.adtExtend().callFunction(activity,whichFunction,listener);
    }

    /**
     * 上报数据接口，目前主要用于 数据 统计上报等 涉及玩家 数据的相关，比如上报 创建角色、进入游戏、等级、vip等
     *
     * @param activity
     * @param whichFunction
     * @param infos  角色信息 以及 包含一些 其它接口，目前 不统一，需要您自己分别转成类型 解析
     */
    public void callFunctionWithParams(Activity activity, int whichFunction, Object... infos){
        Log.d(TAG, "callFunctionWithParams,funcType = " + whichFunction+",infos = "+Arrays.toString(infos));
        // Plugins are notified before the adapter, and both receive the same infos array.
        PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, whichFunction, infos);
        adapterFactory.adtExtend().callFunctionWithParams(activity, whichFunction, infos);
    }

    /**
     * 上报数据接口，目前主要用于 数据 统计上报等 涉及玩家 数据的相关，比如上报 创建角色、进入游戏、等级、vip等，但是有回调
     * 弥补了平台 不同渠道 层面 有些接口需要回调而 无法统一 回调 的问题
     * @param whichFunction
     * @param listener
     */
    public void callFunctionWithParamsCallBack(Activity activity, int whichFunction, BaseListener listener, Object... extendParams){
        Log.d(TAG, "callFunctionWithParamsCallBack,funcType = "+whichFunction+",infos = "+Arrays.toString(extendParams));
        // The listener goes only to the adapter; plugins get the parameters without it.
        PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION,activity,whichFunction,extendParams);
        adapterFactory.adtExtend().callFunctionWithParamsCallBack(activity,whichFunction,listener,extendParams);
    }

    /**
     * 上传一些 节点和相关游戏客户端信息 方便统计使用，当前不做处理
     * @param activity
     * @param node 节点
     * @param desc 描述信息
     */
    public void uploadNode(Activity activity, String node,String desc){
    }



}
