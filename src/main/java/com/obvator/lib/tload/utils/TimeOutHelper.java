/*
 * Runs a callback once on an activity's UI thread after a delay, using a java.util.Timer that
 * Start replaces and Stop cancels.
 */
package com.obvator.lib.tload.utils;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class TimeOutHelper {
    private  Timer timer=null;
    private TimeOutHelper.TimeOutCallback callback;
    private static final String TAG="TimeOutHelper";
    public TimeOutHelper(TimeOutHelper.TimeOutCallback callback){
        this.callback=callback;
    }

    /**
     * Cancels any timer left from an earlier Start before creating a new one, so only the latest
     * schedule can fire.
     */
    public void Start(final Activity activity, long delay_milsecond ){
        Tlog.i(TAG,"->TimeOutHelper.Start");
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer=new Timer();
        }catch(Exception ex){}

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.Invoke();
                    }
                });

            }
        }, delay_milsecond);

    }

    /**
     * Does nothing before the first Start; a later Start still works because it builds a new
     * Timer.
     */
    public void Stop(){
        Tlog.i(TAG,"->TimeOutHelper.Stop");
        if(timer!=null){
            timer.cancel();
        }
    }

    public interface TimeOutCallback {
        void Invoke();
    }
}
