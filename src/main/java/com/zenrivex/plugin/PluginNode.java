/*
 * Hook points at which plugins can run: extend-function calls, application creation, steps before,
 * around and after SDK init, login, logout, pay and exit, Activity lifecycle and result callbacks,
 * and setting the game role.
 */
package com.zenrivex.plugin;

public enum PluginNode {
	
	AT_CALL_EXTEND_FUNCTION,
	
	//SDK系统生命周期
	ONAPPLICATION_ONCREATE,
	
	//调用的接口
	BEFORE_INIT,
	BEFOER_CHANNEL_INIT,
	AFTER_INIT,
	BEFORE_LOGIN,
	BEFORE_CHANNEL_LOGIN,
	AFTER_LOGIN,
	BEFORE_LOGOUT,
	BEFORE_CHANNEL_LOGOUT,
	AFTER_LOGOUT,
	BEFORE_PAY,
	BEFOER_CHANNEL_PAY,
	AFTER_PAY,
	BEFORE_EXIT,
	BEFORE_CHANNEL_EXIT,
	AFTER_EXIT,
	
	//Activity生命周期
	ON_CREATE,
	ON_START,
	ON_RESTART,
	ON_PAUSE,
	ON_RESUME,
	ON_STOP,
	ON_DESTROY,
	ON_NEW_INTENT,
	
	//activity回掉
	ON_ACTIVITY_RESULT,
	// 请求权限之后回调
	ON_REQUEST_PERMISSIONS_RESULT,
	SET_GAME_ROLE;
	
	
}
