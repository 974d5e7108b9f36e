/*
 * A lazily created singleton facade for account actions. Login, logout and role-info calls first
 * run a PluginManager hook, then delegate to the user adapter from the factory built in the
 * constructor. It keeps the callbacks the game registers, wrapping most in Notify classes, along
 * with the current UserInfo that isLogin tests. Setters return the singleton so calls can be
 * chained.
 */
package com.zenrivex;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.UserInfo;
import com.zenrivex.notifier.ChargeListener;
import com.zenrivex.notifier.ExitListener;
import com.zenrivex.notifier.ExitNotify;
import com.zenrivex.notifier.InitListener;
import com.zenrivex.notifier.InitNotify;
import com.zenrivex.notifier.LoginListener;
import com.zenrivex.notifier.LoginNotify;
import com.zenrivex.notifier.LogoutListener;
import com.zenrivex.notifier.LogoutNotify;
import com.zenrivex.notifier.PayListener;
import com.zenrivex.notifier.PayNotify;
import com.zenrivex.notifier.SwitchAccountListener;
import com.zenrivex.notifier.SwitchAccountNotify;
import com.zenrivex.plugin.PluginManager;
import com.zenrivex.plugin.PluginNode;
import com.zenrivex.utility.AdtGenerate;
import com.zenrivex.utility.AppConfig;

public class YcEasyUser {

	/**
	 * Built once by AdtGenerate in the private constructor; every user operation goes through its
	 * adtUser().
	 */
	private IAdapterFactory adapterFactory = null;
	private static final String TAG = "BaseLib.User";
	private static YcEasyUser user;
	/**
	 * 用户信息
	 */
	private UserInfo userInfo = null;

	private InitListener initListener = null;
	private LoginListener loginListener = null;
	private LogoutListener logoutListener = null;
	private ExitListener exitListener = null;
	private PayListener payListener = null;
	private ChargeListener chargeListener = null;
	private SwitchAccountListener switchAccountListener = null;

	private YcEasyUser() {
		adapterFactory = AdtGenerate.GenerateAdtFac();
	}

	public static YcEasyUser getInstance() {
		if (user == null) {
			// The first call creates the only instance; later calls return the same object.
			user = new YcEasyUser();
		}
		return user;
	}

	/**
	 * 登录
	 */
	public void login(Activity activity) {
		doLogin(activity);
	}

	/**
	 * 扩展登录，extendType 交由适配层处理
	 */
	public void loginExtend(Activity activity, int extendType) {
		adapterFactory.adtUser().loginExtension(activity, extendType);
	}

	/**
	 * 判断玩家user是否登录
	 */
	public boolean isLogin() {
		// True only after setUserInfo has stored a non-null value; setUserInfo(null) makes this
		// false again.
		return getUserInfo() != null;
	}

	/**
	 * 登出
	 */
	public void logout(Activity activity) {
		// The BEFORE_LOGOUT hook runs before the adapter's logout, in that order.
		PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGOUT, activity);
		adapterFactory.adtUser().logout(activity);

	}

	/**
	 * 若SDK要求上送游戏信息，可调用该接口
	 * 
	 * @param info
	 *            游戏或用户信息
	 * @param isCreate
	 *            用户是否是创建游戏角色的状态，true表示创建了新角色
	 */
	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		try {
			// The plugin receives the SDK's current activity rather than the parameter; any
			// exception from plugin or adapter is logged and swallowed.
			PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, YcEasySdk.getInstance().getActivity(),
					info, isCreate);
			adapterFactory.adtUser().setGameRoleInfo(activity, info, isCreate);
		} catch (Exception e) {
			Log.e(TAG, "=>setGameRoleInfo Exception = " + e.getMessage());
		}
	}

	/**
	 * 设置debug开关
	 */
	public YcEasyUser setDebugMode(boolean isDebug) {
		AppConfig.getInstance().setDebugMode(isDebug);
		// Returns the singleton so setters can be chained.
		return user;
	}

	/**
	 * 设置初始化的回调
	 */
	public YcEasyUser setInitListener(InitListener listener) {
		// The getter later returns this InitNotify wrapper, not the listener passed in; each call
		// replaces the previous one.
		initListener = new InitNotify(listener);
		return user;
	}

	/**
	 * 设置登录的回调
	 */
	public YcEasyUser setLoginListener(LoginListener listener) {
		loginListener = new LoginNotify(listener);
		return user;
	}

	/**
	 * 设置登出的回调
	 */
	public YcEasyUser setLogoutListener(LogoutListener listener) {
		logoutListener = new LogoutNotify(listener);
		return user;
	}

	/**
	 * 设置退出的回调
	 */
	public YcEasyUser setExitListener(ExitListener listener) {
		exitListener = new ExitNotify(listener);
		return user;
	}

	/**
	 * 设置支付购买的回调
	 */
	public YcEasyUser setPayListener(PayListener listener) {
		payListener = new PayNotify(listener);
		return user;
	}

	/**
	 * 设置支付充值的回调
	 */
	public YcEasyUser setChargeListener( ChargeListener chargeListener ) {
		// Unlike the other setters, the charge listener is stored as given, without a Notify
		// wrapper.
		this.chargeListener = chargeListener;
		return user;
	}

	/**
	 * 设置切换账号的回调
	 */
	public YcEasyUser setSwitchAccountListener(SwitchAccountListener listener) {
		switchAccountListener = new SwitchAccountNotify(listener);
		return user;
	}

	/**
	 * SDK是否显示退出对话框
	 */
	public boolean isShowExitDialog() {
		return YcEasySdk.getInstance().isSDKShowExitDialog();
	}

	public InitListener getInitListener() {
		return initListener;
	}

	public LoginListener getLoginListener() {
		return loginListener;
	}

	public LogoutListener getLogoutListener() {
		return logoutListener;
	}

	public ExitListener getExitListener() {
		return exitListener;
	}

	public PayListener getPayListener() {
		return payListener;
	}

	public ChargeListener getChargeListener() {
		return chargeListener;
	}

	public SwitchAccountListener getSwitchAccountListener() {
		// If none was set, a default is created on first request. It looks up loginListener at
		// call time, so a login listener registered later is still used, and it does nothing while
		// none exists.
		if (switchAccountListener == null) {
			switchAccountListener = new SwitchAccountListener() {// 默认切换账号实现，等同于登录实现
				@Override
				public void onSuccess(UserInfo userInfo) {
					if (loginListener != null) {
						loginListener.onSuccess(userInfo);
					}
				}

				@Override
				public void onFailed(String error) {
					if (loginListener != null) {
						loginListener.onFailed(error);
					}
				}

				@Override
				public void onCancel() {
					if (loginListener != null) {
						loginListener.onCancel();
					}
				}
			};
		}
		return switchAccountListener;
	}

	/**
	 * 登录
	 */
	public void doLogin(Activity activity) {
		// The BEFORE_LOGIN hook runs before the adapter's login.
		PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGIN, activity);
		adapterFactory.adtUser().login(activity);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Holds whatever the caller supplies, including null, which isLogin reads as logged out.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
