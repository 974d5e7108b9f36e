/*
 * A lifecycle contract for an adapter: application init, the activity stages from create to
 * destroy, activity results, new intents and permission results.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface IActivityAdapter {
	public void onApplicationInit(Application application, Context context);

	public void onCreate(Activity activity);

	public void onStart(Activity activity);

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * The only callback without an Activity parameter.
	 */
	public void onNewIntent(Intent intent);

	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults);
}
