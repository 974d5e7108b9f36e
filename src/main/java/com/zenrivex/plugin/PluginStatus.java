/*
 * Result states of application creation and of init, login, logout, pay and exit.
 */
package com.zenrivex.plugin;

public enum PluginStatus {
	// SDK系统生命周期
	ONAPPLICATION_ONCREATE, INIT_SUCCESS, INIT_FAILED,
	LOGIN_SUCCESS, LOGIN_CANCEL, LOGIN_FAILED,
	LOGOUT_SUCCESS, LOGOUT_FAILED,
	PAY_SUCCESS, PAY_CANCEL, PAY_FAILED,
	EXIT_SUCCESS, EXIT_FAILED
}
