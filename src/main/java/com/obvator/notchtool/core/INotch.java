package com.obvator.notchtool.core;

import android.app.Activity;

/**
 *  刘海屏适配接口
 */
public interface INotch {

    /**
     * 设置窗口属性，是否适配刘海服
     *
     * @param activity act
     * @param isApply  surface级别，应用级别进行设置
     */
    void applyNotch(Activity activity, boolean isApply);


    /**
     * 获取刘海参数
     *
     * @param activity       act
     * @param onNotchCallBack 回调函数
     */
    void obtainNotch(Activity activity, OnCallBack onNotchCallBack);

}
