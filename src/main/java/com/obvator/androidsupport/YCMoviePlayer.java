package com.obvator.androidsupport;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Video view drawn through a TextureView. Playback starts once the texture exists. Completion, a
 * failed load or a touch in control mode 2 asks the parent activity to hide the view.
 */
public class YCMoviePlayer extends FrameLayout implements MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
MediaController.MediaPlayerControl, TextureView.SurfaceTextureListener, View.OnTouchListener,
MediaPlayer.OnInfoListener
{
    //模式定义
    private int mScaleModel = 0;                               //缩放模式
    private int mCtrlModel = 0;                                //控制模式
    private int mBackColor = 0;                                //背景色
    //video属性
    private int mMediaWidth = 0;                               //媒体宽度
    private int mMediaHeight = 0;                              //媒体高度
    private int mScreenWidth = 0;                              //屏幕宽度
    private int mScreenHeight = 0;                             //屏幕高度
    private int mCurrentPosition = 0;                          //当前进度
    //运行时参数
    private YCUnityPlayerActivity mParent;                      //回调OBJ
    private Context mContext;                                  //上下文环境
    private String mPath;                                      //播放路径

    private MediaPlayer mMediaPlayer;                          //播放器实例
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;


    public YCMoviePlayer(Context context, YCUnityPlayerActivity activity, String path, int color, int ctrlModel, int scaleModel)
    {
        super(context);
        mContext = context;
        mParent = activity;
        mPath = path;
        mScaleModel = scaleModel;
        mCtrlModel = ctrlModel;
        mBackColor = color;

        setClickable(true);
        setOnTouchListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);

        //create textureview
        mTextureView = new TextureView(mContext);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView);
        // A TextureView takes no background (it throws from Android 7), so the frame behind it carries the colour.
        setBackgroundColor(color);
    }

    /**
     * Each call releases any previous player and builds a new one. mSurfaceTexture must already be
     * set, which onSurfaceTextureAvailable guarantees.
     */
    public void play()
    {
        try
        {
            doCleanUp();

            if(null == mMediaPlayer) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnInfoListener(this);
            }

            // The Surface is created once and reused by every new player.
            if(null == mSurface)
                mSurface= new Surface(mSurfaceTexture);
            mMediaPlayer.setSurface(mSurface);


            // Text after the 8-character "!assets/" marker is an asset path, e.g.
            // "x!assets/intro.mp4" gives "intro.mp4". openFd only works for uncompressed assets;
            // otherwise it throws an IOException, which is handled below.
            if(mPath.contains("!assets/")){
                String assetPath = mPath.substring(mPath.indexOf("!assets/") + 8,
                        mPath.length());

                AssetFileDescriptor afd = getContext().getAssets().openFd(assetPath);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            else{
                FileInputStream fis = new FileInputStream(mPath);
                mMediaPlayer.setDataSource(fis.getFD());
                fis.close();
            }
            mMediaPlayer.prepare();
        }
        catch (IOException ex)
        {
            // A file that cannot be opened hides the view the same way as finished playback.
            ex.printStackTrace();
            requestHide();
        }
    }


    /*************************************************************/
    /* 功能：调整内容View
     * 参数：无。
     * 返回：无。
     * 备注：无。
     /*************************************************************/
    public void updateVideoLayout()
    {
        // The screen size is read once and cached. A value of 0 means it has not been read yet.
        if (0 == mScreenWidth || 0 == mScreenHeight) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Point outSize = new Point();
            windowManager.getDefaultDisplay().getSize(outSize);
            mScreenWidth = outSize.x;
            mScreenHeight = outSize.y;
        }

        // If the video size is unknown and there is no player, no scale is applied.
        if (0 == mMediaWidth || 0 == mMediaHeight)
        {
            if (null == mMediaPlayer)
            {
                return ;
            }

            mMediaWidth = mMediaPlayer.getVideoWidth();
            mMediaHeight = mMediaPlayer.getVideoHeight();
        }

        // Example: video 1920x1080 (aspect 1.778) on screen 2400x1080 (aspect 2.222). Mode 1 sets
        // scaleX = 0.8 and mode 2 sets scaleY = 1.25. Scaling is around the view centre, and
        // unknown mode values apply no scale.
        float mediaAspect = (float) mMediaWidth / (float) mMediaHeight;
        float screenAspect = (float) mScreenWidth / (float) mScreenHeight;

        switch (mScaleModel)
        {
            case 1:			//全屏显示，可能会裁剪
            {
                    if(screenAspect <= mediaAspect) //屏幕偏窄，竖向填满
                        mTextureView.setScaleY(screenAspect / mediaAspect);
                    else    //屏幕偏矮，横向填满
                        mTextureView.setScaleX(mediaAspect / screenAspect);

            }
            break;
            case 2:			//自适应显示，双向不裁剪
            {
                if(screenAspect >= mediaAspect) //屏幕偏宽，竖向填满
                    mTextureView.setScaleY(screenAspect / mediaAspect);
                else    //屏幕偏窄，横向填满
                    mTextureView.setScaleX(mediaAspect / screenAspect);
            }
            break;
            case 0:			//自由缩放
            {
                // Example: video 1280x720 on a 2400x1080 screen gives scales of 0.533 and 0.667.
                mTextureView.setScaleX((float)mMediaWidth / (float)mScreenWidth);
                mTextureView.setScaleY((float)mMediaHeight / (float)mScreenHeight);
            }
            break;
        }
    }

    /**
     * For MediaController, pause and seek are reported as unsupported, and position, duration and
     * buffer all read as 0.
     */
    @Override
    public boolean canPause()
    {
        return false;
    }

    @Override
    public boolean canSeekBackward()
    {
        return false;
    }

    @Override
    public boolean canSeekForward()
    {
        return false;
    }

    @Override
    public boolean isPlaying()
    {
        if(null != mMediaPlayer)
            return mMediaPlayer.isPlaying();
        else
            return false;
    }

    @Override
    public void pause()
    {
        if(null != mMediaPlayer)
        {
            mMediaPlayer.pause();
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public void seekTo(int msec)
    {
        if(null != mMediaPlayer)
        {
            mMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void start()
    {
        if(null != mMediaPlayer)
        {
            // The layout is reapplied before every start, including restarts from the activity's
            // onResume.
            updateVideoLayout();
            mMediaPlayer.start();
        }
    }

    @Override
    public int getAudioSessionId()
    {
        return 0;
    }

    @Override
    public int getBufferPercentage()
    {
        return 0;
    }

    @Override
    public int getCurrentPosition()
    {
        return 0;
    }

    @Override
    public int getDuration()
    {
        return 0;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        mMediaWidth = width;
        mMediaHeight = height;
        updateVideoLayout();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        requestHide();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        start();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {

    }

    /**
     * Returning false while the texture is held keeps it alive for reattachment. The TextureView
     * releases it only when true is returned.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        return mSurfaceTexture == null;
    }

    /**
     * The first availability starts playback. Later calls put the kept texture back into the view
     * instead of restarting.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        if(mSurfaceTexture == null)
        {
            mSurfaceTexture = surface;
            play();
        }
        else
        {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    /**
     * Releases the player and drops the parent, so later callbacks no longer reach the activity.
     */
    public void destroy()
    {
        doCleanUp();
        //clear call back call
        mParent = null;
    }

    /**
     * Asks the parent to hide the view, and does nothing after destroy().
     */
    private void requestHide()
    {
        if(null != mParent)
            mParent.YCHideVedioView();
    }

    private void doCleanUp()
    {
        if (null != mMediaPlayer)
        {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(mCtrlModel)
        {
            case 1:
            {

            }
            break;
            case 2:	//触屏终止视频
            {
                // Any touch event, including the first down, stops the video and is consumed.
                // Other modes return false.
                requestHide();
                return true;
            }

            default:	//直接播放不受控制
            {

            }
            break;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
    {

        // The background colour is set again once the first frame renders.
        if(what  == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)//开始视频渲染
        {
            setBackgroundColor(mBackColor);
        }
        return false;
    }
}
