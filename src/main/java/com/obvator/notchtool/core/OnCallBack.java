package com.obvator.notchtool.core;

import com.obvator.notchtool.args.NotchProperty;

/**
 * 刘海属性回调
 */
public interface OnCallBack {

    /**
     * 刘海属性回调
     */
    public void onGetProperty(NotchProperty property);
}
