/*
 * The account contract that YcEasyUser delegates to after running its plugin hooks.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

import com.zenrivex.entity.GameRoleInfo;

public interface IUserAdapter {

    /**
     * 登录
     */
    void login(Activity activity);
    
	/**
	 * Receives extendType unchanged from YcEasyUser.loginExtend, with no hook run first.
	 */
	void loginExtension(Activity activity, int extendType);


	/**
     * 角色信息
     */
    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate);

    /**
     * 登出
     */
    void logout(Activity activity);
   
}
