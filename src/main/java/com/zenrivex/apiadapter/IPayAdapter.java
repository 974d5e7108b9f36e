/*
 * A payment contract: charge and pay both take the order and the player's role info, and
 * getPayParams returns a string.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;

public interface IPayAdapter {
	/**
	 * 充值
	 */
	void charge(Activity activity, OrderInfo info, GameRoleInfo roleInfo);
	
	/**
	 * 购买
	 */
	void pay(Activity activity, OrderInfo info, GameRoleInfo roleInfo);
	
    String getPayParams();
}
