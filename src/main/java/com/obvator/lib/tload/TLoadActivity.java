/*
 * Runs a startup screen that makes sure the main expansion (OBB) file, and then the extension OBB,
 * has been unpacked into savePath before the game restarts. In onCreate, a background thread reads
 * a per-file preference flag; a file that is not yet marked "true" is checked at the system OBB
 * path and then at the library's own OBB path, and is then either unzipped or downloaded with
 * TLoad and checked again. The worker threads never touch views directly: every step posts a
 * Message to the main-thread handler, which updates the progress bar, percentage, file name,
 * notice text and dialogs. The preference flag moves from "dling" to "unzip" to "true", and only
 * "true" makes a later launch skip that file. A banner carousel and rotating tips fill the screen
 * while this runs, and Back is swallowed.
 */
package com.obvator.lib.tload;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.obvator.lib.tload.banner.adapter.ImageAdapter;
import com.obvator.lib.tload.banner.bean.DataBean;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.obvator.lib.tload.banner.transformer.FadePageTransformer;
import com.youth.banner.util.BannerUtils;
import com.obvator.lib.tload.base.TLoadHelperActivity;
import com.obvator.lib.tload.model.InitModel;
import com.obvator.lib.tload.model.InitPresenter;
import com.obvator.lib.tload.utils.TLoadDialog;
import com.obvator.lib.tload.utils.TLoadLogHelper;
import com.obvator.lib.tload.utils.TLoadPrefUtils;
import com.obvator.lib.tload.utils.TLoadProgressUtil;
import com.obvator.lib.tload.utils.TLoadUtils;
import com.obvator.lib.tload.utils.TLoadZipHelper;
import com.obvator.lib.tload.utils.Tlog;

import java.io.File;

public class TLoadActivity extends Activity implements OnPageChangeListener {

    /**
     * Message codes for the handler; each what value selects one case in handleMessage, so the
     * values must stay distinct.
     */
    protected final static int STOP = 0x10000;
    private final static int CHANGE_UI = 0x20000;
    private final static int RETRY_DL = 0x30000;
    private final static int TO_UNZIP = 0x60000;
    private final static int FILE_OK = 0x40000;
    private final static int TO_TLOAD = 0x70000;
    private final static int TO_CHECK = 0x80000;
    private final static int SHOW_MSG = 0x50000;
    private final static int UPDATE_NOTICE_UI = 0x90000;
    private static final String TAG = "TLoadActivity";
    ProgressBar progressBar;
    TextView detailTv;
    TLoad tLoad;
    File exObb;
    TextView precent_tv;
    ProgressBar loadingImg;
    String savePath;
    TextView notice_tv;
    /**
     * Index into entry of the tip now shown; the tip runnable wraps it back to 0.
     */
    private int tipIndex = 0;
    /**
     * Counts downloaded files that failed checkObb, across retries, for the retry-once rule in
     * OnTLoadComplete.
     */
    private int badObbCount = 0;
    String[] entry;
    Banner banner;
    /**
     * Filled in onCreate and used to size detailTv to half the screen width.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Tip-rotation task; null until a download starts, and TO_CHECK, UPDATE_NOTICE_UI and
     * onDestroy remove it so the notice text is not overwritten.
     */
    private Runnable runnable = null;
    long extObbSize = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so all view updates run here even when worker threads send the messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first hides the bottom spinner; only TO_CHECK shows it again, so it
            // stays visible only while a check is in progress.
            try {
                loadingImg.setVisibility(View.GONE);
            } catch (Exception e) {
                Tlog.i(TAG, "loadingImg Error");
            }
            switch (msg.what) {
            	case STOP:
	            	Thread.currentThread().interrupt();
	            	break;
                // Unzip progress from onUnzipUpdate, carried in a Bundle under the keys
                // "filename", "currentOffset" and "totalSize".
                case CHANGE_UI:
                    long currentOffset = 0, totalSize = 0;
                    String fileName = null;
                    Bundle data = msg.getData();
                    fileName = data.getString("filename");
                    currentOffset = data.getLong("currentOffset");
                    totalSize = data.getLong("totalSize");
                    TLoadProgressUtil.calcProgressToViewAndMark(progressBar, currentOffset, totalSize);
                    // Multiplying before dividing keeps integer precision: offset 512 of total
                    // 2048 gives 51200 / 2048 = 25, shown as "25%".
                    precent_tv.setText((currentOffset * 100) / totalSize + "%");
                    // Caps the file-name label at half the screen, e.g. 540 px on a 1080 px wide
                    // display, with text aligned left.
                    detailTv.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * 0.5), LinearLayout.LayoutParams.WRAP_CONTENT));
                    detailTv.setGravity(Gravity.LEFT);
                    detailTv.setText(fileName);
                    break;
                // Cancels the tip rotation before showing the checking text, because the runnable
                // would otherwise replace it within 3200 ms.
                case TO_CHECK:
                    try {
                        handler.removeCallbacks(runnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        loadingImg.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Tlog.i(TAG, "loadingImg Error");
                    }
                    notice_tv.setText(R.string.tload_checking);
                    break;
                // The file passed checkObb: unzip it.
                case TO_UNZIP:
                    TLoadInfo tLoadInfo = (TLoadInfo) msg.obj;
                    TLoadOfDownloadOk(tLoadInfo);
                    break;
                // No usable file was found: download it.
                case TO_TLOAD:
                    TLoadInfo tLoadInfo1 = (TLoadInfo) msg.obj;
                    TLoadOfDownloadNotOk(tLoadInfo1);
                    break;
                // Restarts the existing TLoad task after a downloaded file fails checkObb.
                case RETRY_DL:
                    if (tLoad != null) {
                        tLoad.startTask();
                    }
                    break;
                // Shows an error dialog with a single Retry button, skipped if the activity is
                // already finishing, since a dialog cannot be shown then.
                case SHOW_MSG:
                    String text = (String) msg.obj;
                    if (!isFinishing()) {
                        new TLoadDialog(TLoadActivity.this).setCancelText(null).setContentText(text)
                                .setConfirmText("Retry").setConfirmClickListener(new TLoadDialog.OnClickListener() {
                            @Override
                            public void onClick(TLoadDialog tLoadDialog) {
                                // Retry opens TLoadHelperActivity and closes this one, so the
                                // whole check, download and unzip flow starts again from a new
                                // launch.
                                Intent intent = new Intent(TLoadActivity.this, TLoadHelperActivity.class);
                                startActivity(intent);
                                tLoadDialog.dismiss();
                                finish();
                            }
                        }).show();
                    }
                    break;
                case UPDATE_NOTICE_UI:
                    try {
                        handler.removeCallbacks(runnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The message obj holds a boxed string resource id posted by
                    // sendMessageByResid.
                    int resid = (Integer) msg.obj;
                    notice_tv.setText(resid);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tlog.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tload_activity);

        // From API 17, getRealMetrics gives the full display size, including system decorations;
        // older releases fall back to the display's getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        precent_tv = (TextView) findViewById(R.id.precent_tv);
        detailTv = (TextView) findViewById(R.id.detail_tv_4);
        try {
            loadingImg = (ProgressBar) findViewById(R.id.progressBar_bottom);
        } catch (Exception e) {
            Tlog.i(TAG, "loadingImg Error");
        }
        //readParamsFromAssets
        final InitModel initModel = InitPresenter.readParamsFromAssets(getApplication());
        // Target directory for unzipped content; toUnzip extracts into it.
        savePath = TLoadUtils.getTLoadPath(getApplicationContext(), initModel);
        Tlog.i(TAG, "onCreate: savePath=" + savePath);
        notice_tv = (TextView) findViewById(R.id.notice_tv);
        // Tip strings rotated in notice_tv while downloading; the first one is shown right away
        // and each later one after 3200 ms.
        entry = getResources().getStringArray(R.array.entry);
        Intent intent = getIntent();
        intent.getBooleanExtra("iSext", false);

        final File mainObb = new File(TLoadUtils.getSysMainObbPath(this, initModel));
        exObb = new File(TLoadUtils.getSysExtObbPath(this, initModel));

        final File sysMainObb = new File(TLoadUtils.getSysMainObbPath(this, initModel));
        final File sysExtObb = new File(TLoadUtils.getSysExtObbPath(this, initModel));

        String urlParrent = initModel.getUrl();

        // The download URL is built from the configured base URL plus "/tload/" plus the app id,
        // then passed to TLoadUtils with the model.
        final String mainObbUrl = TLoadUtils.getMainObbUrl(getApplication(), urlParrent + "/tload/" + initModel.getAppId(), initModel);
        final long mainObbSize = initModel.getMainObbSize();
        final String extObbUrl = TLoadUtils.getExtObbUrl(getApplication(), urlParrent + "/tload/" + initModel.getAppId(), initModel);
        extObbSize = initModel.getExtObbSize();
        // File checks and checkObb run off the main thread; results come back only as handler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The preference key is the OBB file name. Any value other than "true", including
                // "dling" or "unzip" left from an interrupted run, sends the file through checking
                // again.
                String mainCheck = TLoadPrefUtils.getString(mainObb.getName());
                if (!mainCheck.equals("true")) {
                    Tlog.i(TAG, "mainObb 未处理完毕");
                    sendMessageByWhat(TO_CHECK);
                    // The system-path copy is tried first; if it passes, it is unzipped in place
                    // with no URL and a placeholder size of 1, since nothing is downloaded.
                    if (TLoadUtils.checkObb(sysMainObb, initModel) == TLoadUtils.FileStatus.WILL_TO_UNZIP) {
                        Tlog.i(TAG, "google下载的mainObb可用");
                        TLoadInfo tln = new TLoadInfo(true, sysMainObb, null, 1, initModel);
                        TLoadLogHelper.sendHttpLog(TLoadActivity.this, 13, "start");
                        sendMessageByTLoadInfo(TO_UNZIP, tln);
                    } else {
                        Tlog.i(TAG, "google下载的mainObb不可用");
                        sendMessageByWhat(TO_CHECK);
                        // Next comes a copy that TLoad downloaded in an earlier run; it keeps the
                        // URL and size in case it is needed later.
                        if (TLoadUtils.checkObb(mainObb, initModel) == TLoadUtils.FileStatus.WILL_TO_UNZIP) {
                            Tlog.i(TAG, "tload下载的mainObb可用");
                            TLoadInfo tln = new TLoadInfo(true, mainObb, mainObbUrl, mainObbSize, initModel);
                            TLoadLogHelper.sendHttpLog(TLoadActivity.this, 13, "start");
                            sendMessageByTLoadInfo(TO_UNZIP, tln);
                        } else {
                            Tlog.i(TAG, "tload还未下载mainObb");
                            // Neither copy is usable, so the file is downloaded; main-file
                            // branches log ids 11 and 13, extension-file branches 15 and 17.
                            TLoadInfo tln = new TLoadInfo(true, mainObb, mainObbUrl, mainObbSize, initModel);
                            TLoadLogHelper.sendHttpLog(TLoadActivity.this, 11, "start");
                            sendMessageByTLoadInfo(TO_TLOAD, tln);
                        }
                    }
                } else {
                    // The extension OBB is handled only once the main one is marked "true". When
                    // both are "true", this thread posts nothing and the screen only shows the
                    // banner.
                    String exCheck = TLoadPrefUtils.getString(exObb.getName());
                    if (!exCheck.equals("true")) {
                        Tlog.i(TAG, "extObb 未处理完毕");
                        sendMessageByWhat(TO_CHECK);
                        if (TLoadUtils.checkObb(sysExtObb, initModel) == TLoadUtils.FileStatus.WILL_TO_UNZIP) {
                            Tlog.i(TAG, "google下载的extObb可用");
                            TLoadInfo tln = new TLoadInfo(false, sysExtObb, null, 1, initModel);
                            TLoadLogHelper.sendHttpLog(TLoadActivity.this, 17, "start");
                            sendMessageByTLoadInfo(TO_UNZIP, tln);
                        } else {
                            Tlog.i(TAG, "google下载的extObb不可用");
                            sendMessageByWhat(TO_CHECK);
                            if (TLoadUtils.checkObb(exObb, initModel) == TLoadUtils.FileStatus.WILL_TO_UNZIP) {
                                Tlog.i(TAG, "tload下载的extObb可用");
                                TLoadInfo tln = new TLoadInfo(false, exObb, extObbUrl, extObbSize, initModel);
                                TLoadLogHelper.sendHttpLog(TLoadActivity.this, 17, "start");
                                sendMessageByTLoadInfo(TO_UNZIP, tln);
                            } else {
                                Tlog.i(TAG, "tload下载的extObb不可用");
                                TLoadInfo tln = new TLoadInfo(false, exObb, extObbUrl, extObbSize, initModel);
                                TLoadLogHelper.sendHttpLog(TLoadActivity.this, 15, "start");
                                sendMessageByTLoadInfo(TO_TLOAD, tln);
                            }
                        }
                    }
                }
            }
        }).start();


        // The banner fades between images from DataBean, advancing every 6000 ms with a 2000 ms
        // scroll and a circle indicator; clicks do nothing.
        banner = (Banner) findViewById(R.id.banner);

        banner.setAdapter(new ImageAdapter(DataBean.getData()));

        banner.setPageTransformer(new FadePageTransformer());

        banner.setLoopTime(6000L);

        banner.setScrollTime(2000);

        banner.setIndicator(new CircleIndicator(this), false);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
            }
        });
        // The activity listens for page changes, but its three callbacks are empty.
        banner.addOnPageChangeListener(this);


        banner.setBannerRound(BannerUtils.dp2px(0f));

    }

    /**
     * Resets the progress bar to 0 of the file's zip size before handing off to toUnzip, which
     * resets it again.
     */
    private void TLoadOfDownloadOk(final TLoadInfo info) {

        Tlog.i(TAG, "isToUnzip ==true ->checkStorage");
        long zipSize = TLoadUtils.getZipSize(info.getFile());
        TLoadProgressUtil.calcProgressToViewAndMark(progressBar, 0, zipSize);
        Tlog.i(TAG, "isToUnzip ==true ->checkStorage enough ->toUnzip");
        toUnzip(info);
    }

    /**
     * Creates a TLoad bound to the progress views, downloads info's URL into getObbDir() under the
     * target file's name, and starts rotating tips while the download runs.
     */
    private void TLoadOfDownloadNotOk(final TLoadInfo info) {
        Tlog.i(TAG, "isToUnzip ==false ->checkStorage enough ->TLoad");
        tLoad = new TLoad(TLoadActivity.this, info.getUrlSize(), progressBar, precent_tv, detailTv, new OnDownloadListener() {
            @Override
            public void OnTLoadComplete(final File file) {
                // When the download completes, the file is checked on a new thread: a pass moves
                // on to unzip, and a fail either retries or shows an error.
                sendMessageByWhat(TO_CHECK);
                int logId = info.isMainObb ? 12 : 16;
                TLoadLogHelper.sendHttpLog(TLoadActivity.this, logId, "complete");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Tlog.i(TAG, "isToUnzip ==false ->TLoad OnTLoadComplete ->checkObb");
                        if (TLoadUtils.checkObb(file, info.getInitModel()) == TLoadUtils.FileStatus.WILL_TO_UNZIP) {
                            Tlog.i(TAG, "isToUnzip ==false ->checkObb WILL_TO_UNZIP ->send TO_UNZIP");
                            // The file that TLoad reports replaces info's file, so the unzip works
                            // on the file that was actually downloaded.
                            info.setFile(file);
                            int logId = info.isMainObb ? 13 : 17;
                            TLoadLogHelper.sendHttpLog(TLoadActivity.this, logId, "start");
                            sendMessageByTLoadInfo(TO_UNZIP, info);
                        } else {
                            Tlog.i(TAG, "isToUnzip ==false ->checkObb error ->send RETRY_DL");
                            // Restarts the same download task once; a second bad file shows the
                            // error dialog, whose Retry starts the download afresh.
                            if (++badObbCount < 2) {
                                sendMessageByWhat(RETRY_DL);
                            } else {
                                sendMessageToShowDialog(getString(R.string.tload_error_unknow));
                            }
                        }
                    }
                }).start();
            }
        });

        tLoad.initTask(info.getUrl(), getObbDir().getAbsolutePath(), info.file.getName());//saveCacheObbPath
        tLoad.startTask();
        // Marks the file as downloading; only "true" counts as done on the next launch.
        TLoadPrefUtils.putString(this, info.file.getName(), "dling");


        notice_tv.setText(entry[tipIndex]);
        // Shows the next tip every 3200 ms, wrapping around: with 3 tips, index 2 becomes 3, which
        // wraps to 0.
        runnable = new Runnable() {
            @Override
            public void run() {
                tipIndex++;
                if (tipIndex >= entry.length) {
                    tipIndex = 0;
                }
                notice_tv.setText(entry[tipIndex]);
                handler.postDelayed(this, 3200);
            }
        };
        // Removing first ensures only one copy of the rotation is queued.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3200);
    }

    /**
     * Unzips info's file into savePath on a worker thread, reporting progress through CHANGE_UI,
     * and either restarts the game or shows the error dialog.
     */
    private void toUnzip(final TLoadInfo info) {
        Tlog.i(TAG, "->toUnzip:" + info.getFile().getAbsolutePath());
        sendMessageByResid(R.string.unziping);
        long zipSize = TLoadUtils.getZipSize(info.getFile());
        // Log id 14 is used for the main file and 18 for the extension file, sent with the end
        // cause once unzipping stops.
        final int logId = info.isMainObb ? 14 : 18;
        // The "unzip" flag is written before extraction starts, so an interrupted unzip is not
        // treated as done on the next launch.
        TLoadPrefUtils.putString(this, info.getFile().getName(), "unzip");

        TLoadProgressUtil.calcProgressToViewAndMark(progressBar, 0, zipSize);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tlog.i("upzipApkExFile", "path: " + savePath);
                File sdCardDataDir = new File(savePath + "");
                TLoadZipHelper.UnzipResult unzip = TLoadZipHelper.unzip(info.getFile(), sdCardDataDir, new TLoadZipHelper.OnUnzipListener() {
                    @Override
                    public void onUnzipUpdate(long totalSize, long currentOffset, String filename) {
                        Bundle bundle = new Bundle();
                        bundle.putString("filename", filename);
                        bundle.putLong("currentOffset", currentOffset);
                        bundle.putLong("totalSize", totalSize);
                        sendMessageByBundle(bundle);
                    }
                });
                // A null result from unzip is treated as UNKNOW, which falls to the default
                // branch.
                TLoadZipHelper.UnzipEndCause endCause = TLoadZipHelper.UnzipEndCause.UNKNOW;
                if (unzip != null) {
                    endCause = unzip.endCause;
                }
                TLoadLogHelper.sendHttpLog(TLoadActivity.this, logId, " endCause=" + endCause);
                switch (endCause) {
                    case COMPLETE:
                        // "true" is written only after a COMPLETE unzip; this is the one value
                        // that lets onCreate skip this file, or move on to the extension file, on
                        // the next launch.
                        TLoadPrefUtils.putString(TLoadActivity.this, info.getFile().getName(), "true");
                        TLoadUtils.restartGame(TLoadActivity.this);
                        break;
                    // ENOSPC, ZIP_FORMAT_ERROR and every other cause all show the same
                    // tload_error_unknow dialog.
                    case ENOSPC:
                        sendMessageToShowDialog(getString(R.string.tload_error_unknow));
                        break;
                    case ZIP_FORMAT_ERROR:
                        sendMessageToShowDialog(getString(R.string.tload_error_unknow));
                        break;
                    default:
                        sendMessageToShowDialog(getString(R.string.tload_error_unknow));
                        break;
                }
            }
        }).start();
    }

    /**
     * The sendMessageBy* helpers fill a Message with one of the codes and a payload and route it
     * through sendMessage; they are safe to call from any thread because the handler runs on the
     * main looper.
     */
    private void sendMessageByWhat(int code) {
        Message message = handler.obtainMessage();
        message.what = code;
        sendMessage(message);
    }

    private void sendMessageToShowDialog(String text) {
        Message message = handler.obtainMessage();
        message.what = SHOW_MSG;
        message.obj = text;
        sendMessage(message);
    }


    private void sendMessageByTLoadInfo(int code, TLoadInfo tLoadInfo) {
        Message message = handler.obtainMessage();
        message.what = code;
        message.obj = tLoadInfo;
        sendMessage(message);
    }

    private void sendMessageByResid(int resid) {
        Message message = handler.obtainMessage();
        message.what = UPDATE_NOTICE_UI;
        message.obj = resid;
        sendMessage(message);
    }


    private void sendMessageByBundle(Bundle bundle) {
        Message message = handler.obtainMessage();
        message.what = CHANGE_UI;
        message.setData(bundle);
        sendMessage(message);
    }

    private void sendMessage(Message message) {
        handler.sendMessage(message);
    }


    /**
     * Returning true for Back consumes the key, so the user cannot leave this screen with Back;
     * all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Tlog.i(TAG, "onKeyDown: keyCode="+keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听通过keycode
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stop();
    }

    /**
     * Releases the TLoad task, if one was created, and stops the tip rotation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tLoad != null) {
            tLoad.onDestroy();
        }
        handler.removeCallbacks(runnable);
    }

    /**
     * Carries one OBB's file, its download URL and size, whether it is the main file, and the
     * model along the check, download and unzip steps.
     */
    private class TLoadInfo {
        File file;
        long urlSize;
        String url;
        boolean isMainObb;
        InitModel initModel;

        /**
         * url is null and urlSize is 1 for system-path files, which are only unzipped; downloaded
         * files carry the real URL and size from InitModel.
         */
        public TLoadInfo(boolean isMainObb, File file, String url, long urlSize, InitModel initModel) {
            this.isMainObb = isMainObb;
            this.file = file;
            this.url = url;
            this.urlSize = urlSize;
            this.initModel = initModel;
        }

        /**
         * Called after a download so that the later unzip uses the file reported by TLoad.
         */
        public void setFile(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public String getUrl() {
            return url;
        }

        public long getUrlSize() {
            return urlSize;
        }

        public InitModel getInitModel() {
            return initModel;
        }

        public boolean isMainObb() {
            return isMainObb;
        }
    }
}
