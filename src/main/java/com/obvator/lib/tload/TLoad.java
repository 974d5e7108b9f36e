/*
 * Downloads one file with OkDownload, using this class as the task's listener, and shows progress
 * in a ProgressBar and two TextViews. The order of calls is constructor, initTask, then startTask;
 * onDestroy stops everything. connected and progress update the shared current and total sizes,
 * which displayProgressStatus and the disk-full message read. Plain errors are retried
 * automatically after one second until ten happen without the offset moving; disk-full and other
 * end causes show a dialog whose retry button starts the task again.
 */
package com.obvator.lib.tload;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.obvator.lib.tload.utils.TLoadDialog;
import com.obvator.lib.tload.utils.TLoadProgressUtil;
import com.obvator.lib.tload.utils.TLoadUtils;
import com.obvator.lib.tload.utils.Tlog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TLoad extends DownloadListener1 {

    private static final String TAG = "TLoad";
    private Context context;
    private long downloadTotalSize;
    /**
     * Offset seen in the last progress callback; a change means bytes moved since the last error,
     * and it also feeds the disk-full estimate.
     */
    private long lastErrorOffset;
    private long downloadCurrentSize;
    private ProgressBar bar;
    private TextView percentTv;
    private TextView detailTv;
    private DownloadTask task;
    private OnDownloadListener onDownloadListener;
    /**
     * Consecutive plain errors with no progress in between; totalErrorCount is only ever
     * incremented.
     */
    private int errorCount;
    private int totalErrorCount;
    private Dialog dialog;
    private boolean destroyed;
    public TLoad(Context context, long fileSize, ProgressBar bar, TextView percentTv, TextView detailTv, OnDownloadListener onDownloadListener){
        this.context = context;
        // A size of 0 becomes 1, so the percentage division cannot divide by zero before connected
        // supplies the real length.
        this.downloadTotalSize = fileSize == 0?1:fileSize;
        Log.d(TAG,"TLoad: downloadTotalSize="+downloadTotalSize);
        this.bar = bar;
        this.percentTv = percentTv;
        this.detailTv = detailTv;
        this.onDownloadListener = onDownloadListener;
    }

    public void initTask(String url, String saveFilePath, String saveFileName){
        task = createTask(url,saveFilePath,saveFileName);
        // The tag is the URL itself.
        task.setTag(url);
    }

    private DownloadTask createTask(String url, String saveFilePath, String saveFileName){
        // One connection, no pre-allocation, callbacks on the UI thread so the views can be
        // updated directly, no Wi-Fi requirement, and progress at most every 64 ms;
        // setPassIfAlreadyCompleted(false) stops an already downloaded file from ending the task
        // at once as completed.
        return new DownloadTask.Builder(url, saveFilePath, saveFileName)
                .setPreAllocateLength(false).setConnectionCount(1)
                .setAutoCallbackToUIThread(true)
                .setWifiRequired(false)
                .setMinIntervalMillisCallbackProcess(64)
                .setPassIfAlreadyCompleted(false)
                .build();
    }

    /**
     * initTask must be called first. The task is cancelled and enqueued again, so a retry reuses
     * the same task with this class as its listener. After onDestroy it starts nothing.
     */
    public synchronized void startTask(){
        if (destroyed) return;
        Util.enableConsoleLog();
        // Cancelling first stops any still-active run of the same task before it is enqueued
        // again.
        if (task != null) task.cancel();
        task.enqueue(this);
        Log.d(TAG, "startTask: ----------------------------------");
    }

    /**
     * Dismisses the dialog and cancels the download task; its later callbacks do nothing.
     */
    public synchronized void onDestroy(){
        destroyed = true;
        if(dialog != null) dialog.dismiss();
        if (task != null) task.cancel();
    }

    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        this.downloadTotalSize = totalLength;
        this.downloadCurrentSize = currentOffset;
    }

    private void displayProgressStatus(){
        long current = downloadCurrentSize;
        long total = downloadTotalSize==0?1:downloadTotalSize;
        // Current is capped at total so the bar and text never pass 100%.
        if (current>total)current = total;
        TLoadProgressUtil.calcProgressToViewAndMark(bar,current,total);
        String fileSize = TLoadUtils.ReadableByte(total);
        String currentSize = TLoadUtils.ReadableByte(current);
        String detail = "("+ currentSize +"/"+ fileSize +")";
        detailTv.setText(detail);
        // Integer division truncates: 1,999 of 4,000 bytes gives 199,900 / 4,000 = 49%.
        percentTv.setText(current*100/total+"%");
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        // errorCount resets only when the offset has moved, so retries that make progress never
        // reach the ten-error limit.
        if (lastErrorOffset!=currentOffset){
            errorCount = 0;
        }
        this.lastErrorOffset = currentOffset;
        this.downloadCurrentSize = currentOffset;
        this.downloadTotalSize = totalLength;
        displayProgressStatus();
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
        Log.d("taskEnd", "cause =  " +cause);
        // After onDestroy every end callback is ignored, including the cancel that onDestroy
        // itself causes.
        if (destroyed) return;
        if(cause == EndCause.COMPLETED){
            percentTv.setText("");
            onDownloadListener.OnTLoadComplete(task.getFile());
        }else{
            String tips = context.getString(R.string.tload_error_download_unknow);
            if (cause == EndCause.ERROR) {
                boolean diskFull = false;
                try {
                    if (realCause!=null && realCause instanceof IOException) {
                        String message = realCause.getMessage();
                        Tlog.i(TAG,"realCause:"+message);
                        // Disk full is recognised only when the IOException message contains "
                        // ENOSPC " with spaces around it, and not at the very start.
                        if (message!=null && message.indexOf(" ENOSPC ")>0)diskFull = true;
                    }
                } catch (Exception e) {
                    Tlog.e(TAG,e.getMessage());
                }
                if (diskFull) {
                    errorCount = 0;
                    tips = context.getString(R.string.tload_error_download_nospace);
                    // Estimated space needed is total × 1.18 plus the bytes still missing: for 100
                    // MB with 40 MB done, 118 + 100 − 40 = 178 MB.
                    tips = String.format(tips, TLoadUtils.ReadableByte((long) (downloadTotalSize*1.18+downloadTotalSize-lastErrorOffset)));
                } else {
                    errorCount++;
                    totalErrorCount++;
                    displayProgressStatus();
                    // Errors 1 to 9 retry after one second from the Timer's own thread; startTask
                    // is synchronized and checks destroyed. The tenth error shows the dialog and
                    // resets the count.
                    if (errorCount < 10) {
                        Timer updateTimer = new Timer();
                        updateTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                updateTimer.cancel();
                                startTask();
                            }
                        }, 1000);
                        return;
                    } else {
                        errorCount = 0;
                        tips = context.getString(R.string.tload_error_download_default);
                    }
                }
            } else if (cause == EndCause.FILE_BUSY) {
                tips = context.getString(R.string.tload_error_download_file_busy);
            } else if (cause == EndCause.PRE_ALLOCATE_FAILED) {
                tips = context.getString(R.string.tload_error_download_pre_allocate_failed);
            } else if (cause == EndCause.SAME_TASK_BUSY) {
                tips = context.getString(R.string.tload_error_download_same_task_busy);
            } else if (cause == EndCause.CANCELED) {
                tips = context.getString(R.string.tload_error_download_canceled);
            }
            // An existing dialog is reused and keeps the text it was first built with; its retry
            // button dismisses it, clears the field so the next failure builds a new one, and
            // starts the task again.
            if (dialog == null){
                dialog = new TLoadDialog(context).setCancelText(null).setContentText(tips)
                        .setConfirmText(context.getString(R.string.tload_retry))
                        .setConfirmClickListener(new TLoadDialog.OnClickListener(){
                            @Override
                            public void onClick(TLoadDialog dialog) {
                                dialog.dismiss();
                                TLoad.this.dialog = null;
                                startTask();
                            }
                        });
            }
            dialog.show();
        }
    }

    /**
     * Resume-failure notices are ignored; retries come only from taskEnd and the dialog.
     */
    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {

    }
}
