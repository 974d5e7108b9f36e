package com.obvator.androidsupport;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity hosting UnityPlayer, with at most one video view laid over it.
 */
public class YCUnityPlayerActivity extends Activity
{
    //Unity Player 实例
    protected UnityPlayer mUnityPlayer;

    /*************************************************************/
    /*此处定义和视频播放有关的变量
    该类直接实例化一个View 来显示播放视频
    并且暴露一个接口 来控制 显示和隐藏视频的播放
    /*************************************************************/
    protected YCMoviePlayer mMoviePlayer;                     //播放器实例

    protected TimerTask mMovieRemoveTask;     // 视频播放的移除定时器
    protected Timer mTimer;                   // 定时器对象


/*************生命周期回调函数**************/
// Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before any content is set, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // The status bar is hidden unless the Unity setting "hide_status_bar" is false. The
        // default is true.
        if(mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }


/*************视频播放相关接口****************/
    //清除播放结束移除计数器和计时器
    protected void ClearTimer()
    {
        // Cancelling the Timer also ends its thread. This is harmless to call when nothing is
        // pending.
        if (mMovieRemoveTask != null)
        {
            mMovieRemoveTask.cancel();
            mMovieRemoveTask = null;
        }
        if(mTimer != null)
        {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }
    /*************************************************************/
    /*名称：YCShowVedioView
    /*功能：显示播放需要显示的视频View
    /*参数：path 要显示的视频路径
    color 透明区域需要填充的颜色
    ctrlModel 视频播放期间控制的播放模式
    scale 视频显示缩放规则
    /*返回：无。
    /*备注：无。
    /*************************************************************/
    public void YCShowVedioView(final String path, final int color, final int ctrlModel, final int scale)
    {
        // Unity calls from its own thread; the views are touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // Any existing video is removed first, so only one player exists at a time. Unity stays
        // paused while it plays.
        realHideVideo();

        if ( mMoviePlayer == null && mUnityPlayer != null)
        {

            try
            {
                mUnityPlayer.pause();
                mMoviePlayer = new YCMoviePlayer(YCUnityPlayerActivity.this, YCUnityPlayerActivity.this, path, color, ctrlModel, scale);
                mMoviePlayer.requestFocus();

                mUnityPlayer.addView(mMoviePlayer);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // On failure the partly added view is removed and Unity is resumed.
                realHideVideo();
                mUnityPlayer.resume();

            }


        }
            }
        });
    }

    /*************************************************************/
    /*名称：YCHideVedioView
    /*功能：隐藏播放的视频 恢复Unity后 通过定时器 延时一段时间再移除视频View
    /*参数：无
    /*返回：无。
    /*备注：无。
    /*************************************************************/
    public void YCHideVedioView()
    {
        // Clearing first leaves at most one pending removal.
        ClearTimer();
        // Unity resumes at once, while the video view keeps covering it for 200 ms.
        mUnityPlayer.resume();
        mMovieRemoveTask = new TimerTask()
        {
            public void run()
            {
                // The TimerTask runs on the Timer thread, so the view removal is posted to the UI
                // thread.
                YCUnityPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        realHideVideo();
                    }
                });

            }

        };
        mTimer  = new Timer();
        mTimer.schedule(mMovieRemoveTask, 200);
    }


    /*************视频播放相关接口****************/
    protected void realHideVideo(){

        try {
            // Cancels any pending delayed removal, so a direct call and a delayed one do not both
            // run.
            ClearTimer();
            if ( mMoviePlayer != null && mUnityPlayer != null)
            {
                // destroy() runs before removeView, so the released player cannot call
                // YCHideVedioView again.
                mMoviePlayer.destroy();
                mUnityPlayer.removeView(mMoviePlayer);

                mMoviePlayer = null;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }
    // Quit Unity
    @Override
    protected void onDestroy ()
    {
        // The timer is cancelled before quit, so no removal runs on a destroyed activity.
        ClearTimer();

        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        // While a video is shown, pause and resume go to the player and Unity stays paused.
        if (mMoviePlayer != null)
            mMoviePlayer.pause();
        else
            mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        if (mMoviePlayer != null)
            mMoviePlayer.start();
        else
            mUnityPlayer.resume();
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE key events go straight to Unity. Others take normal dispatch and reach
        // onKeyUp or onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    public boolean onTouchEvent(MotionEvent event)           { return mUnityPlayer.injectEvent(event); }
    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
}
