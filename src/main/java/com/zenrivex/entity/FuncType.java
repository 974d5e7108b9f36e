/*
 * Integer codes that select extra platform functions, such as entering a forum, showing or hiding
 * a floating toolbar, real-name checks, switching account, sharing and permission handling. The
 * class only holds static constants and has no state or methods. No two codes share a value, so a
 * switch over them stays unambiguous.
 */
package com.zenrivex.entity;

public class FuncType {

	/**
	 * Holds 0, which lies outside the 101–280 range used by every other code.
	 */
	public static final int UNDEFIEND = 0;

	public static final int ENTER_BBS = 101;// 进入论坛

	public static final int ENTER_PLATFORM = 102;// 进入渠道平台

	public static final int SHOW_TOOLBAR = 103;// 显示悬浮框

	public static final int HIDE_TOOLBAR = 104;// 隐藏悬浮框

	public static final int REAL_NAME_REGISTER = 105;// 防沉迷实名认证

	public static final int ANTI_ADDICTION_QUERY = 106;// 防沉迷查询

	public static final int SWITCH_ACCOUNT = 107;// 切换账号

	public static final int SHARE = 108;// 分享

	public static final int CUSTOM = 109;// 自定义

	public static final int BEFOR_PAY = 110;// 游戏内充值前执行动作

	/**
	 * Codes run from 101 to 110, jump to 120 and 121, then step by ten from 130 to 280; a new code
	 * must avoid every value already used.
	 */
	public static final int SPLASH = 120;// 执行SplashActivity

	public static final int SWITCH_LANGUAGE = 121;// 切换语言

	public static final int INIT_IN_SPLASH = 130; // 初始化

	public static final int INIT_YYB = 140;// 初始化

	public static final int AF_EVENT = 150;

	public static final int PUSH = 160; // 推送

	public static final int OPEN_WEBVIEW = 170; // 打开webview

	public static final int BACKPRESSED = 180; // 退出游戏

	public static final int PAY_VERIFY = 190; // 验证支付

	public static final int SET_PAR = 200;

	public static final int REQUEST_PERMISSION = 210; // 请求权限

	public static final int ON_REQUEST_PERMISSION = 220;

	public static final int ON_RESTART_PERMISSION = 230;

	public static final int ON_UPDATE_STATUS = 240; // 更新状态

	public static final int INIT_IS_FINISH = 250;// 返回是否已初始化

	public static final int SET_GAME_INFO_INIT = 260;// 初始化

	public static final int FIREBASE_EVENT = 270;// firebase记录事件

	public static final int SET_GAMECONFIG = 280; // 设置参数

}
