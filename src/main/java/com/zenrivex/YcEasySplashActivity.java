/*
 * A base splash-screen activity. On creation it switches to full screen and uses a static
 * reference to detect a second instance, notifying the extension layer either way. It then either
 * hands the splash to an extension function or plays drawables named splash_img_0, splash_img_1,
 * and so on, fading each in and out on a full-screen image view. When the images run out, or none
 * exist, it calls the abstract onSplashStop that subclasses implement. The flag inAnimation and
 * the list lstRes are shared by the start and advance steps.
 */
package com.zenrivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrivex.entity.FuncType;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 闪屏基类
 * 
 */
public abstract class YcEasySplashActivity extends Activity{
	private ImageView imgView;
	private RelativeLayout layout;
	private boolean inAnimation = false;
	/**
	 * Drawable ids in display order, rebuilt by startSplash each time it runs; position n holds
	 * splash_img_n.
	 */
	private List<Integer> lstRes = new ArrayList<Integer>();

	// 重复创建处理
	private static final String TAG = "EzSplashActivity";
	/**
	 * Static, so it outlives the instance: it holds the last activity accepted in onCreate and is
	 * compared against each new onCreate to spot a duplicate launch.
	 */
	private static Activity mActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, which happens later in
		// initView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 扩展功能140：重复Activity检测
		if (mActivity != null && mActivity.equals(this) == false) {
			// A different instance is already registered: the extension gets mode 1 with the
			// launch intent, and this activity finishes without showing a splash.
			Log.d(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.INIT_YYB)) {
				YcEasyExtend.getInstance().callFunctionWithParams(this, FuncType.INIT_YYB, 1, getIntent());
			}
			finish();
			return;
		} else {
			if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.INIT_YYB)) {
				// First launch or same instance: the extension gets mode 2 instead.
				YcEasyExtend.getInstance().callFunctionWithParams(this, FuncType.INIT_YYB, 2, getIntent());
			}
		}

		// 标记activity已经重新创建
		if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.INIT_IN_SPLASH)) {
			boolean exitedFlag = false;

			if (mActivity != null && mActivity.equals(this) == false) {
				exitedFlag = true;
			}

			Log.d(TAG, "exitedFlag:" + exitedFlag);
			YcEasyExtend.getInstance().callFunctionWithParams(this, FuncType.INIT_IN_SPLASH, exitedFlag);
		}

		// Registered before the splash starts so any later onCreate compares against this
		// instance.
		mActivity = this;
		// 扩展功能120支持时交由扩展处理，否则直接开始闪屏
		if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.SPLASH)) {
			YcEasyExtend.getInstance().callFunction(this, FuncType.SPLASH);
		} else {
			startSplash();
		}

	}

	/***
	 * 获取当前activity启动动画
	 */
	private Animation getAnimation() {
		// Timing per image: fade in over 0 to 500 ms, hold fully visible until 1500 ms, fade out
		// from 1500 to 2000 ms, so each image takes 2000 ms.
		AlphaAnimation animIn = new AlphaAnimation(0f, 1f);
		animIn.setInterpolator(new DecelerateInterpolator());
		animIn.setDuration(500);

		AlphaAnimation animOut = new AlphaAnimation(1f, 0f);
		animOut.setInterpolator(new AccelerateInterpolator());
		animOut.setStartOffset(1500);
		animOut.setDuration(500);

		// Passing false lets each child animation keep its own decelerate or accelerate
		// interpolator.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(animIn);
		set.addAnimation(animOut);

		return set;
	}

	/***
	 * 初始化图层
	 */
	private void initView() {
		this.layout = new RelativeLayout(this);
		// Hidden until an image starts animating and hidden again at each image's end, so nothing
		// shows between images.
		this.layout.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams rllayout = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		this.imgView = new ImageView(this);
		this.imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams rlimg = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(imgView, rlimg);

		setContentView(this.layout, rllayout);
	}

	/***
	 * 开始展示动画
	 */
	private void startAnimation() {
		initView();
		startAnimationFrom(0);
	}

	/***
	 * 开始展示动画
	 */
	private void startAnimationFrom(final int index) {

		// Past the last image the chain ends; with two images, index 2 lands here and calls
		// onSplashStop.
		if (this.lstRes.size() <= index) {
			onSplashStop();
			return;
		}

		// Refuses to start a second chain while one image is still animating.
		if (inAnimation) {
			return;
		}
		inAnimation = true;

		this.imgView.setImageResource(this.lstRes.get(index));
		Animation anim = getAnimation();
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The flag is cleared before recursing; otherwise the guard above would block the
				// next image.
				layout.setVisibility(View.INVISIBLE);
				inAnimation = false;
				startAnimationFrom(index + 1);
			}
		});

		this.layout.startAnimation(anim);
		this.layout.setVisibility(View.VISIBLE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result reruns startSplash, which rebuilds the image list and the view and
		// plays from the first image.
		startSplash();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.INIT_YYB)) {
			// Sends mode 1, as the duplicate path does, but to the registered static instance.
			YcEasyExtend.getInstance().callFunctionWithParams(mActivity, FuncType.INIT_YYB, 1, getIntent());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/***
	 * 开始启动动画
	 */
	public void startSplash() {
		int resID = getResources().getIdentifier("splash_img_0", "drawable", this.getPackageName());
		// With no first image, stops at once without building any view.
		if (resID == 0) {
			onSplashStop();
			return;
		}

		// 依次查找 splash_img_0、splash_img_1 ... 直到找不到资源
		this.lstRes.clear();
		// The scan stops at the first missing name, so a gap ends the sequence: with splash_img_0,
		// _1 and _3, only 0 and 1 are shown.
		for (byte i = 0; ; i++) {
			resID = getResources().getIdentifier("splash_img_" + i, "drawable", this.getPackageName());
			if (resID == 0) {
				break;
			}
			this.lstRes.add(resID);
		}

		startAnimation();
	}

	/**
	 * 结束闪屏动画
	 */
	public void stopSplash() {
		// Only delegates to onSplashStop; it does not touch the running animation chain.
		onSplashStop();
	}

	/***
	 * 获取背景色
	 */
	public abstract int getBackgroundColor();

	/***
	 * 当展示动画结束时调用
	 */
	public abstract void onSplashStop();
}
