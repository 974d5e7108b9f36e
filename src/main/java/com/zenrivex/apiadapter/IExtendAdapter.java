/*
 * A contract for optional functions chosen by an integer code: support is queried first, then the
 * function is invoked with or without params and listener, or returns a string.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

import com.zenrivex.notifier.BaseListener;

public interface IExtendAdapter {
	void callFunction(Activity activity, int functionCode, BaseListener listener);
	
	String callFunction(Activity activity, int functionCode);
	
	boolean isFunctionSupported(int functionCode);
	
	void callFunctionWithParams(Activity activity, int functionCode, Object... params);
	
	void callFunctionWithParamsCallBack(Activity activity, int functionCode, BaseListener listener, Object... params);
	
}
