/*
 * Hosts the Unity player and routes the game's calls to a channel-specific SDK object, sdkWork.
 * onCreate reads manifest meta-data to decide whether to start voice and which stats host to use.
 * It finishes early for a brought-to-front duplicate on the "ucf" login channel, registers a
 * battery receiver and hands a startup log URL to Unity. It then loads the class
 * SDKWork_<channelclassname> by reflection and initialises it with the saved pullupInfo. Later
 * lifecycle callbacks forward to sdkWork unless mRepeatCreate is set. Most public methods are
 * called from the game and either delegate to sdkWork, read device data or push results back
 * through UnityPlayer.UnitySendMessage.
 */
package com.obvator.androidsupport;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SupportActivity extends YCUnityPlayerActivity {
	/**
	 * Registered only through onPowerStateChange; it reports raw level and scale to the game
	 * instead of storing a percentage.
	 */
	private BatteryReveiver receiver = new BatteryReveiver();
	/**
	 * Stays null when onCreate returns before registering it, which is why onDestroy checks it
	 * before unregistering.
	 */
	private BatteryReceiver batteryReceiver = null;
	public String m_uid = "";
	public String m_sid = "";
	/**
	 * Sent as the request body by doAccountActive, so it must be set before that call.
	 */
	public String m_result = "";
	public String result_uid = "";
	public String result_sid = "";

	private int battery = 0;
	String orderId = "";

	private static AssetManager sAssetManager;
	/**
	 * Null until onCreate loads the channel class; every delegating method dereferences it, so
	 * they depend on a successful onCreate.
	 */
	private SDKWorkBase sdkWork = null;
	
	public static String lastSharePhotoString = "";

	private Integer logIndex = 0;
	
	/**
	 * True for an instance that finished inside onCreate; lifecycle callbacks then skip sdkWork,
	 * which may still be null.
	 */
	public boolean mRepeatCreate = false;

	static {
		// Runs once when the class is loaded, before any instance exists, so the native method
		// below can be bound.
		System.loadLibrary("tolua");
	}

	public SupportActivity() {
		Log.i("Unity", "SupportActivity Construct");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Unity",hashCode() + ",SupportActivity onCreate1");
		Log.i("Unity","开始 time: " + System.currentTimeMillis());
		super.onCreate(savedInstanceState);

		boolean cloudVoiceActive = true;
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle throws here and is caught, leaving voice on; only the
			// exact value "disable" turns it off.
			String cloudvoice = appInfo.metaData
					.getString("PSS-CLOUD-VOICE-ACTIVE");
			Log.i("Unit", "PSS-CLOUD-VOICE-ACTIVE = " + cloudvoice);
			if (cloudvoice != null && cloudvoice.equals("disable")) {
				cloudVoiceActive = false;
			}
		} catch (Exception e) {
			Log.e("Unity", "" + e.toString());
		}
		Log.i("Unit", "cloudVoiceActive = " + cloudVoiceActive);

		String i2Host = "http://stat-host.example";
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// An absent key keeps the built-in default host.
			String i2HostStr = appInfo.metaData.getString("PSS-I2-HOST");
			if (i2HostStr != null) {
				i2Host = i2HostStr;
			}
		} catch (Exception e) {
			Log.e("Unity", "" + e.toString());
		}
		Log.i("Unit", "PSS-I2-HOST = " + i2Host);

		// Under the "ucf" channel a launch that only brings an existing task forward creates a
		// second instance; that instance closes itself before registering anything.
		if ("ucf".equals(getLoginChannel()) && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			Log.i("SDKWork init", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			finish();
			return;
		}

		Log.i("Unity",hashCode() + ",SupportActivity onCreate2");
		Log.i("Unity","父类time: " + System.currentTimeMillis());

		// Stores the asset manager in the static field and passes the same object to native code
		// in one step.
		nativeSetAssetManager(this, sAssetManager = this.getAssets());
		Log.i("Unity","第二time: " + System.currentTimeMillis());

		if (cloudVoiceActive) {
			// 初始化腾讯游戏语音SDK
			GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
			Log.i("Unity","语音time: " + System.currentTimeMillis());
		} else {
			Log.i("Unity", "语音关闭");
		}

		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// 注册广播接收
		registerReceiver(batteryReceiver = new BatteryReceiver(), batteryFilter);
		Log.i("Unity","广播time: " + System.currentTimeMillis());

		// The query becomes "cmd=app_st" followed by device fields; sendHttpLog hands the URL to
		// Unity rather than sending it.
		sendHttpLog(i2Host + "/stat.ashx?cmd=app_", "st", "");
		
		Log.i("Unity","日志time: " + System.currentTimeMillis());

		SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		// Empty string when nothing was ever saved under "pullupInfo"; sdkWork.init receives it as
		// is.
		String pullupInfo = sp.getString("pullupInfo", "");
		Log.i("SDKWork", "pullupInfo:" + pullupInfo);
		try {
			// For example, channelclassname "abc" gives com.obvator.androidsupport.SDKWork_abc; a
			// null name gives "SDKWork_null", whose lookup fails and is caught below.
			String classname = "com.obvator.androidsupport.SDKWork_"
					+ getChannelClassName();
			Log.i("Unity", "--------- SDKWorkClassName = " + classname);
			Class<?> clz = Class.forName(classname);
			// Needs a public no-argument constructor; a class that is not an SDKWorkBase fails the
			// cast and lands in the same catch.
			sdkWork = (SDKWorkBase) clz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			// Marking the instance as a repeat keeps later callbacks away from the null sdkWork.
			mRepeatCreate = true;
			finish();
			return;
		}
		// Outside the try, so an exception from init is not caught here.
		sdkWork.init(this, pullupInfo);
		Log.i("Unity","渠道time: " + System.currentTimeMillis());
	}

	@Override
	protected void onStart() {
		Log.i("SupportActivity", hashCode() + ",onStart Start!");
		super.onStart();
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onStart is repeat activity!");
			return;
		}
		sdkWork.onStart(this);
		Log.i("SupportActivity", hashCode() + ",onStart End!");
	}

	@Override
	public void onDestroy() {
		Log.i("SupportActivity", hashCode() + ",onDestroy Start!");
		super.onDestroy();
		// Unregistering happens before the repeat check, so an instance that finished after
		// registering still removes its receiver.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onDestroy is repeat activity!");
			return;
		}
		sdkWork.onDestroy(this);
		Log.i("SupportActivity", hashCode() + ",onDestroy End!");
	}

	@Override
	protected void onPause() {
		Log.i("SupportActivity", hashCode() + ",onPause Start!");
		super.onPause();
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onPause is repeat activity!");
			return;
		}
		sdkWork.onPause(this);
		Log.i("SupportActivity", hashCode() + ",onPause End!");
	}

	@Override
	protected void onResume() {
		Log.i("ApplicationLifeCycle", "onResumeSupportActivity " + getIntent().getFlags());
		Log.i("SupportActivity", hashCode() + ",onResume Start!");
		super.onResume();
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onResume is repeat activity!");
			return;
		}
		sdkWork.onResume(this);
		Log.i("SupportActivity", hashCode() + ",onResume End!");
	}

	@Override
	public void onRestart() {
		Log.i("SupportActivity", hashCode() + ",onRestart Start!");
		super.onRestart();
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onRestart is repeat activity!");
			return;
		}
		sdkWork.onRestart(this);
		Log.i("SupportActivity", hashCode() + ",onRestart End!");
	}

	@Override
	public void onStop() {
		Log.i("SupportActivity", hashCode() + ",onStop Start!");
		super.onStop();
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onStop is repeat activity!");
			return;
		}
		sdkWork.onStop(this);
		Log.i("SupportActivity", hashCode() + ",onStop End!");
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		Log.i("SupportActivity", hashCode() + ",onNewIntent Start!");
		super.onNewIntent(newIntent);
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onNewIntent is repeat activity!");
			return;
		}
		sdkWork.onNewIntent(this, newIntent);
		Log.i("SupportActivity", hashCode() + ",onNewIntent End!");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("SupportActivity", hashCode() + ",onActivityResult Start!");
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onActivityResult is repeat activity!");
			return;
		}
		sdkWork.onActivityResult(this, requestCode, resultCode, data);
		Log.i("SupportActivity", hashCode() + ",onActivityResult End!");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("SupportActivity", hashCode() + ",onRequestPermissionsResult Start!");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onRestart is repeat activity!");
			return;
		}
		sdkWork.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		Log.i("SupportActivity", hashCode() + ",onRequestPermissionsResult End!");
	}

	/**
	 * Last percentage from BatteryReceiver, 0 to 100; 0 until the first battery broadcast arrives.
	 */
	public int GetBattery() {
		return battery;
	}

	/**
	 * 获取外部统计SDK（热云）的ID
	 */
	public String GetReYunSDKID() {
		return sdkWork.GetStatisticsSDKID(this);
	}
	
	public String GetReYunSDKChannel() {
		ApplicationInfo appInfo;
		try {
			PackageManager packageManager = getPackageManager();
			appInfo = packageManager.getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		if (appInfo == null)
			return "";

		// Reads "channel" as text, while getCpsChannel reads the same key as an int; a Bundle
		// returns null or the default when the stored type differs.
		return appInfo.metaData.getString("channel");
	}

	/**
	 * 用户注册热云统计SDK
	 */
	public void RegisterReYunSDK(String jsonstring) {
		sdkWork.RegisterStatisticsSDK(jsonstring);
	}

	/**
	 * 用户登录热云统计SDK
	 */
	public void LoginReYunSDK(String jsonstring) {
		sdkWork.LoginStatisticsSDK(jsonstring);
	}

	private class BatteryReveiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			 // Extras are read without defaults; a missing key yields 0.
			 int level = intent.getExtras().getInt("level");
			 int scale = intent.getExtras().getInt("scale");

			 // For example, level 57 and scale 100 send "GetPower,57,100" to IPlugin.OnMessage.
			 UnityPlayer.UnitySendMessage("IPlugin", "OnMessage",
			 String.format("GetPower,%s,%s", level, scale));
		}
	}

	// 记录当前电量百分比
	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				// Integer division truncates: level 2 of scale 3 gives 66. Missing extras default
				// to 0 and 100, giving 0.
				battery = level * 100 / scale;
			}
		}
	}

	public void onPowerStateChange(boolean attached) {
		// true registers the raw receiver and false removes it; removing without a prior
		// registration makes unregisterReceiver throw IllegalArgumentException.
		if (attached) {
			IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// 注册广播接收
			super.registerReceiver(receiver, batteryFilter);
		} else {
			super.unregisterReceiver(receiver);
		}
	}

	/**
	 * 用于判断是用于在游戏中的注销操作。
	 */
	public boolean hasLogout() {
		return sdkWork.hasLogout();
	}

	/**
	 * 用于判断SDK是否有切换账号功能
	 */
	public boolean hasChangeAccount() {
		return sdkWork.hasChangeAccount();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so the platform's default back handling never runs;
		// sdkWork decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 覆写返回按钮
			sdkWork.onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void showExitView() {
		Log.i("SupportActivity", "--调用 showExitView--");
		sdkWork.showExitView(this);
	}

	public void exit() {
		Log.i("SupportActivity", "--调用 exit--");
		sdkWork.exit(this);
	}

	public void advanceFeatures(String jsonstring) {
		sdkWork.advanceFeatures(this, jsonstring);
	}

	public String advanceFeaturesRet(String jsonstring) {
		return sdkWork.advanceFeaturesRet(this, jsonstring);
	}

	public void showLoginView() {
		sdkWork.showLoginView(this);
	}

	public void doLogin(String extra) {
		Log.i("SupportActivity", "--调用 doLogin--");
		sdkWork.login(this, extra);
	}

	public void ChangeAccount() {
		sdkWork.changeAccount(this);
	}

	public void openWebPage(String url) {
		sdkWork.openWebPage(this, url);
	}

	public void doAccountActive(final String code) {

		// 创建 HttpClient 实例
		final HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpClientParams.setRedirecting(params, false);

		// A failed reply and a failed request show the same toast.
		final Runnable failedToast = new Runnable() {
			public void run() {
				Toast.makeText(SupportActivity.this, "登陆验证失败", Toast.LENGTH_SHORT).show();
			}
		};

		// 开启一个线程并向服务器发送请求
		new Thread() {
			public void run() {

				try {
					String loginchannel = getLoginChannel();
					HttpResponse response = null;

					// Falls back to the built-in account host when PSS-ACCOUNT-HOST is absent.
					String accountHost = getPackageManager().getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("PSS-ACCOUNT-HOST", "http://account-host.example");
					// Only code is URL-encoded; did and ch are inserted as they are, e.g.
					// ...Member.ashx?q=3auth_n&did=<did>&ch=<channel>&code=a%2Bb.
					HttpPost httppost = new HttpPost(accountHost
							+ "/Member.ashx?q=3auth_n"
							+ "&did=" + getDid(SupportActivity.this) + "&ch="
									+ loginchannel 
									+ "&code=" + URLEncoder.encode(code, "UTF-8"));
					Log("HttpPost url: " + httppost.getURI());

					httppost.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					httppost.setHeader("Charset", "UTF-8");

					// The body is whatever m_result holds when the thread runs, not when
					// doAccountActive was called.
					StringEntity reqEntity = new StringEntity(m_result, "UTF-8");
					reqEntity.setContentType("application/json");
					httppost.setEntity(reqEntity);
					response = httpClient.execute(httppost);

					int statusCode = response.getStatusLine().getStatusCode();

					// Only status 200 counts as success; its body goes to
					// GameWorld.CallluaCallBack as "activeCallBack|<body>".
					if (statusCode == HttpStatus.SC_OK) {
						String strJson = EntityUtils.toString(response
								.getEntity());
						Log.i("SupportActivity", "-ssss--" + strJson);
						UnityPlayer.UnitySendMessage("GameWorld",
								"CallluaCallBack", "activeCallBack|" + strJson);
					} else {

						// Toasts must be shown on the UI thread, hence runOnUiThread from this
						// worker.
						runOnUiThread(failedToast);

					}
					Log.i("SupportActivity", "-ssss-code-" + statusCode);

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a missing meta-data bundle or a failed connection,
					// ends with the same toast and no Unity callback.
					runOnUiThread(failedToast);
				} finally {
					httpClient.getConnectionManager().shutdown();
				}

			}

		}.start();
	}

	/**
	 * 渠道登陆操作，成功回调
	 */
	@SuppressWarnings("rawtypes")
	public void OnLoginCallBack(String uid, String sid) {
		sdkWork.OnLoginCallBack(this, uid, sid);
	}

	/**
	 * 渠道登陆操作，失败回调
	 */
	public void OnLoginCancelCallBack() {
		sdkWork.onLoginCancelCallBack(this);
	}

	/**
	 * 发送玩家等级信息和角色信息到热云游戏统计中心。
	 * 
	 * @param jsonstring
	 */
	public void PostInfoReYunLogin(String jsonstring) {
		sdkWork.PostInfoStatisticsLogin(jsonstring);
	}

	/**
	 * 发送注册信息给热云游戏统计中心
	 * 
	 * @param jsonstring
	 */

	public void PostInfoReYunRegister(String jsonstring) {
		sdkWork.PostInfoStatisticsRegister(jsonstring);
	}

	private void HttpGetResponse(final String url) {

		logIndex++;

		String url2 = url + "&index=" + logIndex;
	}

	private static native void nativeSetAssetManager(Context ctx,
			AssetManager asset);

	/**
	 * 支付接口
	 * 
	 * @param orderInfoJson
	 *            订单信息
	 * @param roleInfoJson
	 *            角色信息
	 */
	@SuppressWarnings("rawtypes")
	public void pay(String orderInfoJson, String roleInfoJson) {
		Log.i("SupportActivity", "支付:orderInfoJson:" + orderInfoJson
				+ "roleInfoJson:" + roleInfoJson);
		sdkWork.pay(this, orderInfoJson, roleInfoJson);
	}

	public void payVerify() {
		sdkWork.payVerify(this);
	}

	/**
	 * Returns null on any lookup failure; onCreate turns that into a failed class load.
	 */
	public String getChannelClassName() {
		ApplicationInfo appInfo;
		try {
			PackageManager packageManager = getPackageManager();
			appInfo = packageManager.getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			Log.i("Unity", "exception in getChannelClassName");
			e.printStackTrace();
			return null;
		}

		if (appInfo == null) {
			return null;
		}

		String name = appInfo.metaData.getString("channelclassname");
		Log.i("Unity", "getChannelClassName res=" + name);
		return name;
	}

	public int getCpsChannel() {
		ApplicationInfo appInfo;
		try {
			PackageManager packageManager = getPackageManager();
			appInfo = packageManager.getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		if (appInfo == null)
			return 0;

		// 0 when the key is absent or not stored as an integer.
		return appInfo.metaData.getInt("channel", 0);
	}

	/**
	 * 获取渠道号
	 * 
	 */
	public String getLoginChannel() {
		ApplicationInfo appInfo;
		try {
			PackageManager packageManager = getPackageManager();
			appInfo = packageManager.getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			// "yc" only when the package lookup fails; an absent key returns null instead.
			return "yc";
		}

		if (appInfo == null)
			return "yc";

		return appInfo.metaData.getString("loginsdkname");
	}

	public String getNetworkType() {
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectionManager != null) {
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

			if (networkInfo != null) {
				// Any mobile network reports "3G" whatever its generation; other types and no
				// connection give an empty string.
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return "Wifi";
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					return "3G";
				}
			}
		}

		return "";
	}

	public String getOS() {
		return "Android OS " + android.os.Build.VERSION.RELEASE;
	}

	public String getDeviceType() {
		return android.os.Build.MODEL;
	}

	public String getDid(Context context) {
		return DeviceInfoUtil.getDid(context);
	}

	/**
	 * Forwards to the game's GameWorld.PLog rather than to logcat.
	 */
	public void Log(String log) {
		UnityPlayer.UnitySendMessage("GameWorld", "PLog", log);
	}

	@SuppressLint("NewApi")
	public boolean isAutoBrightness() {
		boolean autoBrightness = false;
		try {
			// Stays false when the setting does not exist.
			autoBrightness = Settings.System.getInt(
					getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		return autoBrightness;
	}

	@SuppressLint("NewApi")
	public void stopAutoBrightness() {
		// Writing system settings requires the WRITE_SETTINGS permission; the call is not wrapped
		// in a try.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	@SuppressLint("NewApi")
	public void startAutoBrightness() {
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public int getScreenBrightness() {
		int originalBrightness;
		try {
			// Converts the window's 0..1 value to 0..255, e.g. 0.5 gives 127; the window default
			// of -1.0 gives -255, and an exception gives -1.
			originalBrightness = (int) (super.getWindow().getAttributes().screenBrightness / (1 / 255f));
		} catch (Exception e) {
			e.printStackTrace();
			originalBrightness = -1;
		}
		return originalBrightness;
	}

	public void setScreenBrightness(final int originalBrightness) {
		try {
			Log("set original brightness :" + originalBrightness);
			// The try only covers scheduling; an exception inside the Runnable is not caught here.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WindowManager.LayoutParams localLayoutParams = SupportActivity.super
							.getWindow().getAttributes();
					// Inverse of getScreenBrightness: 128 becomes about 0.502. Window attributes
					// are changed on the UI thread.
					localLayoutParams.screenBrightness = originalBrightness
							* (1f / 255f);
					SupportActivity.super.getWindow().setAttributes(
							localLayoutParams);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getUserAccount() {
		return this.m_uid;
	}

	public String getAppPackageName() {
		return this.getPackageName();
	}

	public String getDeviceInfo(String key) {
		try {
			// Keys must match exactly and case-sensitively; a null key throws and is caught,
			// returning "".
			if (key.equals("name"))
				return getAppPackageName();
			if (key.equals("model"))
				return DeviceInfoUtil.getModel();
			if (key.equals("screen"))
				return DeviceInfoUtil.getScreenWidth(this) + "*"
						+ DeviceInfoUtil.getScreenHeight(this);
			if (key.equals("os"))
				return DeviceInfoUtil.getOSName() + "_"
						+ DeviceInfoUtil.getOSVersion();
			if (key.equals("net"))
				return DeviceInfoUtil.GetNetworkType(this);
			if (key.equals("mac"))
				return DeviceInfoUtil.getMac();
			if (key.equals("op"))
				return DeviceInfoUtil.getOP(this);
			if (key.equals("did"))
				return DeviceInfoUtil.getDid(this);
			if (key.equals("imei"))
				return DeviceInfoUtil.getIMEI(this);
			if (key.equals("loc"))
				return DeviceInfoUtil.getLAC(this) + "_"
						+ DeviceInfoUtil.getCID(this);
			if (key.equals("tdid"))
				return sdkWork.getTdid(this);
			if (key.equals("SDSize"))
				return "" + DeviceInfoUtil.getSDCardSize();
			if (key.equals("SySize"))
				return "" + DeviceInfoUtil.getSystemSize();

			// indexOf, not startsWith: text before the marker is ignored, e.g. "x
			// hasSystemFeature;android.hardware.nfc" asks about the NFC feature and returns "true"
			// or "false".
			int index = key.indexOf("hasSystemFeature;");
			if (index != -1){
				index += "hasSystemFeature;".length();
				String feature = key.substring(index);
				return "" + getPackageManager().hasSystemFeature(feature);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unknown keys and any caught exception both end here with an empty string.
		return "";
	}

	public void sendHttpLog(String url, String param, String cpsid){
		try{
			String logUrl = url;
			// param is appended raw, so the caller supplies the rest of the first query value, as
			// onCreate does with "st".
			logUrl += param;
			logUrl += "&cpsid=" + this.getCpsChannel();				
			logUrl += "&n=" + URLEncoder.encode(this.getAppPackageName(), "UTF-8");
			logUrl += "&m=" + URLEncoder.encode(DeviceInfoUtil.getModel(), "UTF-8");
			logUrl += "&s=" + URLEncoder.encode(DeviceInfoUtil.getScreenWidth(this) + "*"
						+ DeviceInfoUtil.getScreenHeight(this), "UTF-8");
			logUrl += "&os=" + URLEncoder.encode(DeviceInfoUtil.getOSName() + "_"
					+ DeviceInfoUtil.getOSVersion(), "UTF-8");
			logUrl += "&net=" + URLEncoder.encode(DeviceInfoUtil.GetNetworkType(this), "UTF-8");
			logUrl += "&mac=" + URLEncoder.encode(DeviceInfoUtil.getMac(), "UTF-8");
			logUrl += "&op=" + URLEncoder.encode(DeviceInfoUtil.getOP(this), "UTF-8");
			// URLEncoder.encode throws on null, so a null from any getter drops the whole log
			// through the catch below.
			logUrl += "&did=" + URLEncoder.encode(DeviceInfoUtil.getDid(this), "UTF-8");
			logUrl += "&imei=" + URLEncoder.encode(DeviceInfoUtil.getIMEI(this), "UTF-8");
			logUrl += "&lac="+ URLEncoder.encode(DeviceInfoUtil.getLAC(this) + "_"
						+ DeviceInfoUtil.getCID(this), "UTF-8");
			logUrl += "&ch=" + URLEncoder.encode(this.getLoginChannel(), "UTF-8");
			// Appended without a separator; the caller must include its own "&name=" prefix.
			logUrl += cpsid;

			Log("send http logs :" + logUrl);
			// The request itself is made on the Unity side through GameWorld.SendHttpLog.
			UnityPlayer.UnitySendMessage("GameWorld", "SendHttpLog", logUrl);
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * 上传用户信息。<br>
	 * 这个接口可以让SDK知道关于用户的更多信息。<br>
	 * 
	 * @param data
	 *            玩家信息
	 * @param isFirst
	 *            是否第一次向sdk传递用户信息
	 */
	public void submitUserInfoData(String data, boolean isFirst) {
		sdkWork.submitUserInfoData(this, data, isFirst);
	}
	
	public boolean shareCheckCondition(String shareType){
		return sdkWork.shareCheckCondition(this, shareType);
	}
	public boolean shareSetup(String c){
		return sdkWork.shareSetup(this, c);
	}
	public void shareShowAlert(String title,String message){
		sdkWork.shareShowAlert(this, title,message);
	}
	public boolean shareSendPhoto(String param){
		return sdkWork.shareSendPhoto(this, param);
	}
	public boolean shareSendWebpage(String param){
		return sdkWork.shareSendWebpage(this, param);
	}
	public boolean shareSendVideo(String param){
		return sdkWork.shareSendVideo(this, param);
	}
	public boolean shareSendMusic(String param){
		return sdkWork.shareSendMusic(this, param);
	}
	
	// 上报通知
	public boolean ReportNotification(String param){
		return sdkWork.ReportNotification(this, param);
	}

	public int isRoot() {
		// Reported as 1 or 0 so the game side receives an int.
		return (YCSDKUtilityConnector.isRoot()) ? (1) : (0);
	}

	public int isInstalledPackage(final String packageName) {
		return YCSDKUtilityConnector.isInstalledPackage(this, packageName);
	}

	public String showmeyourmoney() {
		return YCSDKUtilityConnector.showmeyourmoney(this);
	}

	public String whoisyourdaddy() {
		return YCSDKUtilityConnector.whoisyourdaddy(this);
	}

	public void copyText2Clipboard(final String clipText) {
		// Clipboard writes are posted to the UI thread and return before the copy happens.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// The clip label is null; only the text is stored.
					ClipData clipData = ClipData.newPlainText(null, clipText);
		            cm.setPrimaryClip(clipData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public String getClipboard2Text() {
		String result = "";
		try {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Only plain-text clips are read, and only the first item; anything else gives "".
			if (cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
				if (item.getText() != null)
					result = item.getText().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
	}
}
