/*
 * Splash screen that waits for a permission step and then for initialization before handing off to
 * TLoadSDK with SupportActivity. onCreate either requests permissions through the extension or
 * marks them as granted at once, then starts a timer that polls every 200 ms. The isGetPermission
 * flag is set on the callback path and read on the timer thread. Once both checks pass, the timer
 * is stopped and TLoadSDK is started.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zenrivex.YcEasyExtend;
import com.zenrivex.entity.FuncType;
import com.zenrivex.notifier.BaseListener;
import com.obvator.lib.tload.TLoadSDK;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页：等待权限申请与初始化完成后交给 TLoadSDK。
 */
public class SplashActivity extends Activity {
	private static final String TAG = SplashActivity.class.getSimpleName();
	private boolean isGetPermission = false;
	private Timer tickTimer = null;
	private TimerTask timerTask = null;
	/**
	 * With this empty array, onCreate skips the request and sets isGetPermission directly.
	 */
	String[] permissions = new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "->onCreate");
		super.onCreate(savedInstanceState);
		if (permissions.length > 0) {
			if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.REQUEST_PERMISSION)) {
				Log.i(TAG, "->onCreate 验证权限");
				Log.i(TAG, "->onCreate extend call func REQUEST_PERMISSION");
				try {
					// Report failures are only logged, so they never block the permission flow.
					Reporter.sendHttpLog(this, 1,"","t11");
				} catch (Exception e) {
					Log.e("Reporter sendHttpLog 1", e.toString() + "");
				}
				// The permission list goes to the extension as the single element of the parameter
				// array.
				YcEasyExtend.getInstance().callFunctionWithParamsCallBack(this, FuncType.REQUEST_PERMISSION, new BaseListener() {
					@Override
					public void onComplete(Object... objects) {
						Log.d(TAG, "->onCreate: FuncType.REQUEST_PERMISSION callFunctionWithParamsCallBack onComplete");
						Log.i(TAG, "->onCreate: TLoadSDK.getInstance().Init");
						isGetPermission = true;
						try {
							Reporter.sendHttpLog(SplashActivity.this, 2,"","t11");
						} catch (Exception e) {
							Log.e("Reporter sendHttpLog 2", e.toString() + "");
						}
					}
				}, new Object[]{permissions});
			} else {
				isGetPermission = true;
			}
		} else {
			isGetPermission = true;
		}
		tickTimer = new Timer();
		timerTask = new SplashTask();
		// The first run is immediate, and later runs repeat on the Timer's background thread until
		// clear() cancels them.
		tickTimer.schedule(timerTask, 0, 200);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "->onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.ON_REQUEST_PERMISSION)) {
			Log.i(TAG, "->onRequestPermissionsResult extend call func ON_REQUEST_PERMISSION");
			YcEasyExtend.getInstance().callFunctionWithParams(this, FuncType.ON_REQUEST_PERMISSION, requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.ON_RESTART_PERMISSION)) {
			YcEasyExtend.getInstance().callFunction(this, FuncType.ON_RESTART_PERMISSION);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling so the task cannot start TLoadSDK after the activity is destroyed.
		clear();
	}

	private class SplashTask extends TimerTask {
		@Override
		public void run() {
			if (!isGetPermission) {
				return;
			}
			if (!initIsFinished()) {
				return;
			}
			onInitFinshed();
		}

		/**
		 * An unsupported check or a null result counts as finished; otherwise only the exact
		 * string "true" does, so "false" keeps polling.
		 */
		private boolean initIsFinished() {
			if (!YcEasyExtend.getInstance().isFunctionSupported(FuncType.INIT_IS_FINISH) ) {
				return true;
			}
			String resultStr = YcEasyExtend.getInstance().callFunction(SplashActivity.this, FuncType.INIT_IS_FINISH);
			if (null == resultStr) {
				return true;
			}
			return resultStr.equals("true");
		}
	}

	protected void onInitFinshed() {
		// Cancelling first ensures this tick is the last, so Init runs only once.
		clear();
		TLoadSDK.getInstance().Init(this, SupportActivity.class);
	}

	/**
	 * Nulling the references makes repeated calls harmless.
	 */
	protected void clear() {
		if (null != tickTimer) {
			tickTimer.cancel();
			tickTimer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
	}

}
