/*
 * A contract for a channel SDK covering init, exit, update checks and exit-dialog display, plus
 * two version strings.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {

    /**
     * 初始化SDK
     */
    void init(Activity activity);

    /**
     * 退出接口
     */
    void exit(Activity activity);

    /**
     * 检查更新，如果用不到，直接空实现即可
     */
    void checkUpdate(Activity activity);

    /**
     * 是否显示退出界面
     */
    boolean isShowExitDialog();

    /**
     * 获取sdk版本号
     */
    String getSdkSubVersion();

    /**
     * 获取渠道sdk版本号, 如果渠道未提供SDK版本号请填写空字符串
     */
    String getChannelSdkVersion();
    
}
