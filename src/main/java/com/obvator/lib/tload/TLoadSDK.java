/*
 * Runs an Android app's startup flow for a main package and an extension package of files listed
 * in the APK. Init asks for permissions, then Async reads the config from assets and does one of
 * three things: it opens the caller's next activity, opens the data-clearing activity, or starts
 * the download activity and ends the process. Each package's state lives in preferences under its
 * package file's name: "true" means done, and "unzip" sends the flow back to the downloader.
 * Async, isTLoadComplete, RepairTask and the download-all dialogs all read or reset those values.
 * A single lazily built instance owns the loading and prompt dialogs, and the static flags set by
 * Async gate most public methods.
 */
package com.obvator.lib.tload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvator.lib.tload.base.AssetBundleInfo;
import com.obvator.lib.tload.base.AssetBundleType;
import com.obvator.lib.tload.base.TLoadConstants;
import com.obvator.lib.tload.base.TLoadContext;
import com.obvator.lib.tload.base.TLoadPrepareActivity;
import com.obvator.lib.tload.downloader.TLoadDownloadContext;
import com.obvator.lib.tload.model.InitModel;
import com.obvator.lib.tload.model.InitPresenter;
import com.obvator.lib.tload.utils.LocaleManager;
import com.obvator.lib.tload.utils.TLoadDialog;
import com.obvator.lib.tload.utils.TLoadLogHelper;
import com.obvator.lib.tload.utils.TLoadPermissionUtils;
import com.obvator.lib.tload.utils.TLoadPrefUtils;
import com.obvator.lib.tload.utils.TLoadUtils;
import com.obvator.lib.tload.utils.TimeOutHelper;
import com.obvator.lib.tload.utils.Tlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * TLoad SDK处理类，需要初始化
 * <p>
 * 加载流程依赖于assets文件夹中的tloadconfig.txt文件
 */
public class TLoadSDK {

    private static final String TAG = "TLoadSDK";

    /**
     * 权限请求Code - 11111
     */
    private static final int REQUEST_CODE_PERMISSIONS = 11111;

    /**
     * 需要请求的权限
     */
    private String[] permission = {};

    /**
     * 是否启用TLoad，对应tloadconfig.txt文件中的useTLoad
     */
    private static boolean isUseTLoad = false;
    /**
     * 是否启用记录模式，对应tloadconfig.txt文件中的mode
     */
    private static boolean isRecordMode = false;

    /**
     * TLoadSDK实例
     */
    private static TLoadSDK instance;

    /**
     * 读取tloadconfig.txt文件的内容，对应一系列参数值
     */
    private InitModel initModel;

    /**
     * 加载完成后跳转的Activity，Init方法传入
     */
    private Class<?> cls;

    /**
     * 通过TLoadUtils.getTLoadPath()获取的保存路径
     */
    private String savePath;

    private String extObbUrl;
    private long extObbSize;

    /**
     * 修复相关的弹框
     */
    private TLoadDialog repairDialog = null;
    private TLoadDialog repairFinishDialog = null;

    /**
     * 在同一线程中处理Runnable，若需要倒计时可以postDelayed
     */
    private Handler handler = new Handler();

    /**
     * Built lazily by showLoading and dropped by the hide timeout or onDestroy, so the next
     * showLoading builds it again for the activity passed then.
     */
    private Dialog loading;
    private RelativeLayout downloadAllLayout;

    /**
     * Loading等待时间的毫秒数 - 1000 ms，即1s
     */
    private int showFullDownloadTimeout = 1000;//进度条ok，图标出现时间

    /**
     * Separate spinner used only around RepairTask, created and dropped inside NomalShowLoading.
     */
    private Dialog nomalLoading;

    public OnTLoadListener onTLoadListener;

    /**
     * Loading显示一定时间后，显示全部下载按钮
     */
    private Runnable showDownloadAllRunnable = new Runnable() {

        @Override
        public void run() {
            if (loading != null && downloadAllLayout != null) {
                if (loading.isShowing()) {
                    downloadAllLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Hides the loading dialog after the delay that showLoading gives it on a hide request, rather
     * than at once.
     */
    TimeOutHelper loadingShowTimeOut = new TimeOutHelper(new TimeOutHelper.TimeOutCallback() {
        @Override
        public void Invoke() {
            try {
                if (handler != null) {
                    // The pending button post must be removed first: if a new dialog were built
                    // within the 1000 ms window, the old post would reveal the new dialog's button
                    // early.
                    handler.removeCallbacks(showDownloadAllRunnable);
                }
            } catch (Exception e) {
                Tlog.e(TAG, e.getMessage());
            }

            if (loading != null) {
                loading.dismiss();
                loading = null;
            }

            // downloadAllLayout belongs to this dialog. It is cleared together with loading so a
            // rebuilt dialog gets its own reference.
            if (downloadAllLayout != null) {
                downloadAllLayout.setVisibility(View.INVISIBLE);
                downloadAllLayout = null;
            }
        }
    });

    /**
     * Error prompt from showDialog; it is cached, so its text is fixed by the first error type
     * shown until the player taps the cancel button or onDestroy clears it.
     */
    private TLoadDialog dialog = null;

    /**
     * Download-all prompt; ShowDLAllDialog replaces it on each call so the remaining size shown is
     * always fresh.
     */
    private TLoadDialog gotoDownloadDialog = null;

    /**
     * Called once the permission helper reports that every requested permission is held; the flow
     * then continues into Async.
     */
    public interface OnCallbackPermission {
        void onComplete();
    }


    /**
     * Lazily creates the single instance with no locking, so every caller shares one set of
     * dialogs and state.
     */
    public static TLoadSDK getInstance() {
        if (instance == null) {
            instance = new TLoadSDK();
        }
        return instance;
    }

    /**
     * ApplicationContext初始化
     * <p>
     * 说明： 此方法用来初始化ApplicationContext，主要用于TLoadSDK的其它方法中，获取需要的Context
     */
    public void applicationInit(Context context) {
        Tlog.i(TAG, "->applicationInit");
        TLoadContext.setApplicationContext(context.getApplicationContext());
    }


    /**
     * 初始化 - 请求权限后开始加载流程
     *
     * @param activity 当前Activity
     * @param cls      加载完成后跳转的Activity
     */
    public void Init(Activity activity, Class<?> cls) {
        Tlog.i(TAG, "->Init");
        this.cls = cls;
        TLoadSDKPermissionsRequest(activity, cls, permission);
    }

    /**
     * 获取tloadconfig.txt中的各项参数
     */
    public InitModel getInitModel() {
        if (initModel == null) {
            initModel = InitPresenter.readParamsFromAssets(TLoadContext.getApplicationContext());
        }
        return initModel;
    }

    /**
     * 根据配置和obb状态，跳转到下一个Activity或下载页面
     */
    private void Async(Activity activity, Class<?> cls) {
        Tlog.i(TAG, "->Async");
        //tloadconfig不存在，直接下一步
        if (!TLoadUtils.isExitInAssets("tloadconfig.txt")) {
            Tlog.i(TAG, "->Async tloadconfig.txt 不存在：跳转到-> " + cls.getSimpleName());
            gotoNextActivity(activity, cls);
        } else {
            //不使用TLoad，直接下一步
            isUseTLoad = getInitModel().isUseTLoad();
            Tlog.i(TAG, "->Async: isUseTLoad=" + isUseTLoad);
            if (!isUseTLoad) {
                Tlog.i(TAG, "不使用TLoad：跳转到-> " + cls.getSimpleName());
                gotoNextActivity(activity, cls);
            } else {
                //记录模式，直接下一步
                isRecordMode = getInitModel().isRecordMode();
                if (isRecordMode) {
                    Tlog.i(TAG, "记录模式：直接跳转到-> " + cls.getSimpleName());
                    gotoNextActivity(activity, cls);
                    return;
                }
                try {
                    TLoadLogHelper.sendHttpLog(activity, 23, "start");
                } catch (Exception e) {
                    Log.e("Reporter sendHttpLog 3", "" + e.toString());
                }

                // Kept for the downloader path; it is computed only once TLoad is on and record
                // mode is off.
                savePath = TLoadUtils.getTLoadPath(activity.getApplicationContext(), getInitModel());

                Tlog.i(TAG, "->Async: isRecordMode=" + isRecordMode);
                Tlog.i(TAG, "->Async: isDebug=" + isIsDebug(activity));

                File extObbFile = new File(TLoadUtils.getSysExtObbPath(activity, getInitModel()));
                File mainObbFile = new File(TLoadUtils.getSysMainObbPath(activity, getInitModel()));

                // A package the config says is absent is marked done, so its stage is skipped
                // below and isTLoadComplete can turn true without it.
                if (!getInitModel().isHaveMainObb() || !getInitModel().isHaveExtObb()) {
                    if (!getInitModel().isHaveMainObb()) {
                        TLoadPrefUtils.putString(activity, mainObbFile.getName(), "true");
                    }
                    if (!getInitModel().isHaveExtObb()) {
                        TLoadPrefUtils.putString(activity, extObbFile.getName(), "true");
                    }
                }

                // These two values drive every branch below; they are read after the marking
                // above, so a package marked done just now already reads as "true".
                String mainObbisOk = TLoadPrefUtils.getString(mainObbFile.getName());
                String extObbHasBegin = TLoadPrefUtils.getString(extObbFile.getName());

                // A zero-size main package with no saved state is marked done and skipped straight
                // away, without the clear-data step or any extension download.
                if (getInitModel().getMainObbSize() == 0 && mainObbisOk.isEmpty()) {
                    TLoadPrefUtils.putString(activity, mainObbFile.getName(), "true");
                    gotoNextActivity(activity, cls);
                    return;
                }
                // Both keys "true" means the first load finished in an earlier run, so only the
                // next activity is opened.
                if (isTLoadComplete(activity)) {
                    Tlog.i(TAG, "->Async: isTLoadComplete=true");
                    Tlog.i(TAG, "->Async: 二次加载完毕：跳转到-> " + cls.getSimpleName());
                    gotoNextActivity(activity, cls);

                } else {
                    Tlog.i(TAG, "->Async: isTLoadComplete=false");
                    try {
                        TLoadLogHelper.sendHttpLog(activity, 24, "start");
                    } catch (Exception e) {
                        Log.e("Reporter sendHttpLog 4", "" + e.toString());
                    }


                    // The clear step can only happen before the main package has any state, and at
                    // most once per package name, versionCode and versionName. Example: package p,
                    // code 12 and name 1.2 give the key "p.12.1.2.isClearFinish".
                    if (mainObbisOk.equals("") && getInitModel().isUseClearFunc()) {
                        String clearFinishKey = String.format("%s.%s.%s.isClearFinish",
                                activity.getPackageName(),
                                getInitModel().getVersionCode(),
                                getInitModel().getVersionName());
                        boolean isClearFinish = TLoadPrefUtils.getBoolean(clearFinishKey, false);

                        if (!isClearFinish) {
                            //需要清理数据
                            TLoadPrefUtils.putBoolean(clearFinishKey, true);
                            activity.startActivity(new Intent(activity,
                                    TLoadPrepareActivity.class));
                            activity.finish();
                            return;
                        }
                    }
                    // Any value other than "true", including "unzip", sends the main package back
                    // to the downloader.
                    if (!mainObbisOk.equals("true")) {
                        Tlog.i(TAG, "->Async: 开始处理mainObb");
                        gotoDLoadActivity(activity);
                    } else {
                        if (getInitModel().isExtObbDownloadDirect()) {
                            Tlog.i(TAG, "->Async: isExtObbDownloadDirect is : true");
                        } else {
                            Tlog.i(TAG, "->Async: isExtObbDownloadDirect is : false");
                        }
                        Tlog.i(TAG, "->Async: mainObbisOk is : " + mainObbisOk);
                        Tlog.i(TAG, "->Async: extObbHasBegin is : " + extObbHasBegin);

                        if (extObbHasBegin.equals("unzip") ||
                                (!extObbHasBegin.equals("true") && getInitModel().isExtObbDownloadDirect())) {
                            Tlog.i(TAG, "->Async: 开始处理extObb");
                            gotoDLoadActivity(activity);
                        } else {
                            gotoNextActivity(activity, cls);
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishing the caller keeps the launch activity out of the back stack.
     */
    private void gotoNextActivity(Activity activity, Class<?> cls) {
        Tlog.i(TAG, "->gotoNextActivity goto" + cls.getSimpleName());
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    /**
     * 请求所需的权限，权限都已获得时回调onCallbackPermission
     */
    private void requestPermissions(final Activity activity, final String[] permissions, final OnCallbackPermission onCallbackPermission) {

        Tlog.i(TAG, "->requestPermissions");

        try {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (permissions == null) {
                        return;
                    }
                    TLoadPermissionUtils.checkAndRequestMorePermissions(activity,
                            permissions, REQUEST_CODE_PERMISSIONS, new TLoadPermissionUtils.PermissionRequestSuccessCallBack() {
                                @Override
                                public void onHasPermission() {
                                    Log.i(TAG, "permission super ok");
                                    onCallbackPermission.onComplete();
                                }
                            });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取tloadconfig.txt表中的useTLoad字段，知道是否启用TLoad功能
     */
    public boolean getIsUseTLoad() {
        if (!TLoadUtils.isExitInAssets("tloadconfig.txt")) {
            return false;
        } else {
            return getInitModel().isUseTLoad();
        }
    }

    /**
     * 判断TLoad是否完成
     */
    public boolean isTLoadComplete(Activity activity) {
        Tlog.i(TAG, "->isTLoadComplete");
        if (!isUseTLoad || isRecordMode || getInitModel() == null) {
            Tlog.i(TAG, "->isTLoadComplete:true");
            return true;
        }

        File mainObbFile = new File(TLoadUtils.getSysMainObbPath(activity, getInitModel()));
        File extObbFile = new File(TLoadUtils.getSysExtObbPath(activity, getInitModel()));

        String mainObbisOk = TLoadPrefUtils.getString(mainObbFile.getName());
        String extObbHasBegin = TLoadPrefUtils.getString(extObbFile.getName());
        boolean res = "true".equals(mainObbisOk) && "true".equals(extObbHasBegin);
        Tlog.i(TAG, "->isTLoadComplete:" + res);
        return res;
    }

    /**
     * 获取exObb的大小
     */
    public long getExtObbSize() {
        if (!isUseTLoad) {
            return 0;
        } else {
            return getInitModel().getExtObbSize();
        }
    }

    /**
     * 获取exObb的大小(还有多少没有下载完成)
     */
    public long getExtRemainSize() {

        if (!isUseTLoad) {
            return 0;
        }

        long curSize = 0;

        try {
            File extObbFile = new File(TLoadUtils.getSysExtObbPath(TLoadContext.getApplicationContext(), getInitModel()));
            curSize = extObbFile.length();
        } catch (Exception e) {
            Tlog.e(TAG, e.getMessage());
        }

        long remainSize = getExtObbSize() - curSize;

        return remainSize >= 0 ? remainSize : 0;
    }

    /**
     * 判断是不是Debug模式（外部文件目录中存在GM.txt）
     */
    private boolean isIsDebug(Activity activity) {
        File gmFile = new File(activity.getExternalFilesDir("") + "/GM.txt");
        Tlog.i(TAG, "->isIsDebug:" + gmFile.exists());
        return gmFile.exists();
    }

    /**
     * Checks downloaded files against their listed md5 values, deletes mismatches, and clears a
     * package's key when anything fails, so the next Async sends that package back to the
     * downloader. Report codes 19 and 20 bracket the check, and the spinner shows around it.
     */
    public void RepairTask(final Activity activity) {
        try {
            TLoadLogHelper.sendHttpLog(activity, 19, " c=" + initModel.getVersionCode());
        } catch (Exception e) {
            Tlog.e(TAG, e.getMessage());
        }

        File mainObbFile = new File(TLoadUtils.getSysMainObbPath(activity, getInitModel()));
        File extObbFile = new File(TLoadUtils.getSysExtObbPath(activity, getInitModel()));

        final String mainObbKey = mainObbFile.getName();
        final String extObbKey = extObbFile.getName();

        new AsyncTask() {
            // Written on the background thread and read in onPostExecute, which AsyncTask runs on
            // the main thread after doInBackground, so the result dialog sees the final value;
            // onPreExecute always passes false.
            boolean isObbError = false;

            @Override
            protected void onPreExecute() {
                NomalShowLoading(activity, true, isObbError);
            }

            @Override
            protected void onPostExecute(Object o) {

                try {
                    TLoadLogHelper.sendHttpLog(activity, 20, " c=" + initModel.getVersionCode());
                } catch (Exception e) {
                    Tlog.e(TAG, e.getMessage());
                }
                NomalShowLoading(activity, false, isObbError);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // The list comes from tloadlist.txt inside the APK and the root from the
                    // config, so a repair works even before Async has set savePath.
                    TLoadDownloadContext ctxDownload = new TLoadDownloadContext.Builder(
                            TLoadSDK.getInstance().getTLoadSavePath(),
                            TLoadSDK.getInstance().getAssetBundleDecoratorList())
                            .build();

                    boolean isMainObbHasComplete = TLoadPrefUtils.getString(mainObbKey).equals("true");
                    boolean isExtObbComplete = TLoadPrefUtils.getString(extObbKey).equals("true");


                    // The main package is checked only when it is marked done; a missing file also
                    // counts as an error, since every main file should exist by then.
                    if (isMainObbHasComplete) {
                        boolean hasError = false;
                        try {
                            List<AssetBundleInfo> assets = ctxDownload.getMainAblist();
                            for (AssetBundleInfo assetInfo : assets) {
                                File outFile = new File(assetInfo.getSavePath(ctxDownload.getSavePath()));
                                if (outFile.exists()) {
                                    String md5 = TLoadUtils.getFileMD5(outFile);
                                    if (!md5.equals(assetInfo.getMd5())) {
                                        Tlog.e(TAG, outFile + " md5 error:");
                                        outFile.delete();
                                        hasError = true;
                                    }
                                } else {
                                    hasError = true;
                                }
                            }
                            if (hasError) {
                                isObbError = true;
                                // Clearing the key makes Async treat the main package as not done
                                // and start the downloader again on the next launch.
                                TLoadPrefUtils.putString(mainObbKey, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The extension check always runs, whatever happened with the main package, so
                    // both keys can be reset in one repair.
                    boolean hasError = false;
                    try {
                        // An unfinished extension download may lack files, so only files already
                        // on disk are checked; a file with the wrong md5 is deleted so it is
                        // fetched again.
                        if (!isExtObbComplete) {
                            //只判断已存在的文件
                            List<AssetBundleInfo> assets = ctxDownload.getPatchAblist();
                            for (AssetBundleInfo assetInfo : assets) {
                                File outFile = new File(assetInfo.getSavePath(ctxDownload.getSavePath()));
                                if (outFile.exists()) {
                                    String md5 = TLoadUtils.getFileMD5(outFile);
                                    if (!md5.equals(assetInfo.getMd5())) {
                                        Tlog.e(TAG, outFile + " md5 error:");
                                        outFile.delete();
                                        hasError = true;
                                    }
                                }
                            }

                        } else {
                            //全部文件都需存在且md5正确
                            List<AssetBundleInfo> assets = ctxDownload.getPatchAblist();
                            for (AssetBundleInfo assetInfo : assets) {
                                File outFile = new File(assetInfo.getSavePath(ctxDownload.getSavePath()));

                                if (outFile.exists()) {
                                    String md5 = TLoadUtils.getFileMD5(outFile);
                                    if (!md5.equals(assetInfo.getMd5())) {
                                        Tlog.e(TAG, outFile + " md5 error:");
                                        outFile.delete();
                                        hasError = true;
                                    }
                                } else {
                                    hasError = true;
                                }
                            }
                        }

                        if (hasError) {
                            isObbError = true;
                            TLoadPrefUtils.putString(extObbKey, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Tlog.e(TAG, e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    //打开修复框
    public void Repair(final Activity activity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShowRepairDialog(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowRepairDialog(activity);
                }
            });
        }
    }

    /**
     * The cached dialog is reused while it exists; both buttons null it, so the next call builds
     * it again with the activity passed then.
     */
    private void ShowRepairDialog(final Activity activity) {

        if (repairDialog == null) {
            repairDialog = new TLoadDialog(activity)
                    .setContentText(activity.getString(R.string.repair_detail))
                    .setCancelText(activity.getString(R.string.dialog_cancel))
                    .setCancelClickListener(new TLoadDialog.OnClickListener() {
                        @Override
                        public void onClick(TLoadDialog tLoadDialog) {
                            tLoadDialog.dismiss();
                            repairDialog = null;
                        }
                    })
                    .setConfirmText(activity.getString(R.string.tload_repair))
                    .setConfirmClickListener(new TLoadDialog.OnClickListener() {
                        @Override
                        public void onClick(TLoadDialog tLoadDialog) {
                            tLoadDialog.dismiss();
                            repairDialog = null;
                            // Posting keeps the AsyncTask execute call on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RepairTask(activity);
                                }
                            });
                        }
                    });
        }
        repairDialog.show();
    }

    /**
     * Runs on the UI thread. Showing creates the spinner if needed; hiding drops it and then shows
     * the result dialog. After an obb error the only button finishes the activity and kills the
     * process, so the next launch runs Async against the reset keys.
     */
    private void NomalShowLoading(final Activity activity, final boolean isShowLoading, final boolean isObbError) {


        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nomalLoading == null) {
                        nomalLoading = new Dialog(activity, R.style.progress_dialog);
                        nomalLoading.setContentView(R.layout.tload_nomal_loading);
                        nomalLoading.setCancelable(false);// 不可以用“返回键”取消
                        nomalLoading.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                    }

                    if (isShowLoading) {
                        nomalLoading.show();
                    } else {
                        nomalLoading.dismiss();
                        nomalLoading = null;
                    }

                    if (!isShowLoading) {
                        if (isObbError) {
                            repairFinishDialog = new TLoadDialog(activity)
                                    .setContentText(activity.getString(R.string.tload_obberror_detail))
                                    .setCancelText(null)
                                    .setConfirmText(activity.getString(R.string.tload_restart))
                                    .setConfirmClickListener(new TLoadDialog.OnClickListener() {
                                        @Override
                                        public void onClick(TLoadDialog tLoadDialog) {
                                            tLoadDialog.dismiss();
                                            activity.finish();
                                            Process.killProcess(Process.myPid());
                                        }
                                    });
                        } else {
                            repairFinishDialog = new TLoadDialog(activity)
                                    .setContentText(activity.getString(R.string.tload_repairok_detail))
                                    .setCancelText(null)
                                    .setConfirmText(activity.getString(R.string.tload_close))
                                    .setConfirmClickListener(new TLoadDialog.OnClickListener() {
                                        @Override
                                        public void onClick(TLoadDialog tLoadDialog) {
                                            tLoadDialog.dismiss();
                                            repairFinishDialog = null;
                                        }
                                    });
                        }
                        repairFinishDialog.show();
                    }
                }
            });

        } catch (Exception e) {
            Tlog.e(TAG, e.getMessage());
        }
    }

    /**
     * 获取文件列表，列表中的类是AssetBundleInfo类。
     * <p>
     * AssetBundleInfo类中每一项有String FileName、boolean isMain、AssetBundleType abtype、long size、String md5
     * AssetBundleType为枚举，有ABOriginal、ABZIP、CSDownload
     */
    public ArrayList<AssetBundleInfo> getAssetBundleDecoratorList() {
        ArrayList<AssetBundleInfo> result = new ArrayList<AssetBundleInfo>();
        ZipFile zipfile = null;
        try {
            //这里读取APK文件中的assets/tload/tloadlist.txt
            String apkPath = TLoadContext.getApplicationContext().getPackageResourcePath();
            zipfile = new ZipFile(apkPath);
            ZipEntry zipEntry = zipfile.getEntry("assets/" + "tload/tloadlist.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(zipEntry)));//路径要用APK根目录/
            String line = br.readLine();
            while (line != null) {
                String[] fields = line.split(";");
                AssetBundleType type = AssetBundleType.ABOriginal;

                switch (fields[2]) {
                    case "0":
                        type = AssetBundleType.CSDownload;
                        break;
                    case "1":
                        type = AssetBundleType.ABOriginal;
                        break;
                    case "2":
                        type = AssetBundleType.ABZIP;
                        break;
                }

                result.add(new AssetBundleInfo(fields[0], fields[1].equals("1"),
                        type, Long.parseLong(fields[3]), fields[4]));
                line = br.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the zip file here also closes the streams opened on it, whether the loop
            // ends normally or throws.
            IOUtils.closeQuietly(zipfile);
        }
        return result;
    }


    /**
     * Opens the downloader only when the extension key is not "true"; like gotoDLoadActivity
     * elsewhere, this ends the current process.
     */
    public void ToDownloadExt(Activity activity) { //开启补丁下载
        if (!isUseTLoad || isRecordMode) {
            Tlog.i(TAG, "->ToDownloadExt return when !isUseTLoad||isRecordMode");
            return;
        }
        // The key is built from getExtObbPath, while Async and isTLoadComplete use
        // getSysExtObbPath; the two must give files with the same name for the checks to agree.
        File fileExt = new File(TLoadUtils.getExtObbPath(activity, getInitModel()));
        String extObbHasBegin = TLoadPrefUtils.getString(fileExt.getName());
        if (extObbHasBegin.equals("true")) {
            Tlog.i(TAG, "->ToDownloadExt extObbHasBegin.equals(\"true\")");
            //补丁已经下载了，或者下载过了
            return;
        }

        gotoDLoadActivity(activity);
    }

    /**
     * Prompts the player to download the rest of the extension, showing its remaining size;
     * nothing is shown when TLoad is off, in record mode, or when the extension key is already
     * "true".
     */
    public void ShowDLAllDialog(final Activity activity) {

        Tlog.i(TAG, "->ShowDLAllDialog");

        if (!isUseTLoad || isRecordMode) {
            Tlog.i(TAG, "->ShowDLAllDialog return when !isUseTLoad||isRecordMode");
            return;
        }
        File fileExt = new File(TLoadUtils.getExtObbPath(activity, getInitModel()));
        String extObbHasBegin = TLoadPrefUtils.getString(fileExt.getName());
        if (extObbHasBegin.equals("true")) {
            Tlog.i(TAG, "->ShowDLAllDialog extObbHasBegin.equals(\"true\")");
            //补丁已经下载了，或者下载过了
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Any earlier prompt is dismissed first so that only one copy shows, with the
                // current remaining size.
                if (gotoDownloadDialog != null) {
                    gotoDownloadDialog.dismiss();
                    gotoDownloadDialog = null;
                }

                String showTxt = String.format(activity.getResources().getString(R.string.tloadDetail), TLoadUtils.ReadableByte(getExtRemainSize()));

                gotoDownloadDialog = new TLoadDialog(activity)
                        .setContentText(showTxt)
                        .setCancelText(activity.getString(R.string.tload_download_now))
                        .setCancelClickListener(new TLoadDialog.OnClickListener() {
                            @Override
                            public void onClick(TLoadDialog tLoadDialog) {
                                tLoadDialog.dismiss();
                                gotoDownloadDialog = null;

                                gotoDLoadActivity(activity);
                            }
                        })
                        .setConfirmText(activity.getString(R.string.tload_play))
                        .setConfirmClickListener(new TLoadDialog.OnClickListener() {
                            @Override
                            public void onClick(TLoadDialog tLoadDialog) {
                                tLoadDialog.dismiss();
                                gotoDownloadDialog = null;
                            }
                        });
                gotoDownloadDialog.show();
            }
        });
    }

    /**
     * Builds the loading dialog once per lifetime of the field. Showing calls Stop on the hide
     * timer, then posts the download-all button reveal after showFullDownloadTimeout. Hiding does
     * not dismiss at once: it starts that timer with 500, and its callback dismisses and drops the
     * dialog.
     */
    public void showLoading(final Activity activity, boolean isShowLoading) {

        if (loading == null) {
            loading = new Dialog(activity, R.style.progress_dialog);
            loading.setContentView(R.layout.tload_loading);
            loading.setCancelable(false);// 不可以用“返回键”取消
            loading.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            downloadAllLayout = (RelativeLayout) loading.findViewById(R.id.rel_downloadall);
            ImageButton downloadAll = (ImageButton) loading.findViewById(R.id.downloadAll);
            downloadAll.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowDLAllDialog(activity);
                        }
                    }
            );

            TextView textView = (TextView) loading.findViewById(R.id.id_tv_loadingmsg);
            textView.setText(activity.getString(R.string.loading));
        }

        if (isShowLoading) {
            loadingShowTimeOut.Stop();
            loading.show();
            // The reveal is posted only if show actually took effect, since a failed show would
            // leave a stray post.
            if (loading.isShowing()) {
                handler.postDelayed(showDownloadAllRunnable, showFullDownloadTimeout);
            }
        } else {
            loadingShowTimeOut.Start(activity, 500);
        }
    }

    /**
     * A result of ok does nothing; no_enough_space and no_network get their own texts, and every
     * other code shows the default error text.
     */
    public void showDialog(final Activity activity, int type) {
        Tlog.i(TAG, "->showDialog type=" + type);
        if (type == TLoadConstants.TLoadCode.ok) {
            return;
        } else {
            String showTxt = activity.getString(R.string.tload_error_default);
            switch (type) {
                case TLoadConstants.TLoadCode.no_enough_space:
                    showTxt = activity.getString(R.string.tload_error_no_enough_spase);
                    break;
                case TLoadConstants.TLoadCode.no_network:
                    showTxt = activity.getString(R.string.tload_error_no_network);
                    break;
            }

            if (dialog == null) {
                dialog = new TLoadDialog(activity)
                        .setContentText(showTxt)
                        .setCancelText(activity.getString(R.string.tload_play))
                        .setCancelClickListener(new TLoadDialog.OnClickListener() {
                            @Override
                            public void onClick(TLoadDialog tLoadDialog) {
                                tLoadDialog.dismiss();
                                dialog = null;
                            }
                        })
                        .setConfirmText(activity.getString(R.string.tload_goto_download_all))
                        .setConfirmClickListener(new TLoadDialog.OnClickListener() {
                            @Override
                            public void onClick(TLoadDialog tLoadDialog) {
                                ShowDLAllDialog(activity);
                            }
                        });
            }
            Tlog.i(TAG, "->showDialog show");
            dialog.show();

        }
    }


    /**
     * 重新请求权限并继续加载流程
     */

    public void onRestart(Activity activity) {
        TLoadSDKPermissionsRequest(activity, cls, permission);
    }


    private void TLoadSDKPermissionsRequest(final Activity activity, final Class<?> cls, String[] permission) {
        Tlog.i(TAG, "->TLoadSDKPermissionsRequest");
        TLoadSDK.getInstance().requestPermissions(activity,
                permission,
                new TLoadSDK.OnCallbackPermission() {
                    @Override
                    public void onComplete() {
                        Tlog.i(TAG, "->TLoadSDKPermissionsRequest.requestPermissions.onComplete");
                        TLoadSDK.getInstance().Async(activity, cls);
                    }
                });
    }

    /**
     * Shown after the player denies a permission; agreeing asks again, and success continues into
     * Async.
     */
    private void showRerequestPermissionDialog(final Activity activity, final Class<?> cls, final String permissions[]) {
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.tload_requests_for_permissions))
                .setMessage(activity.getString(R.string.tload_need_permissions_detail))
                .setPositiveButton(activity.getString(R.string.tload_agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TLoadSDK.getInstance().requestPermissions(activity,
                                permissions,
                                new TLoadSDK.OnCallbackPermission() {
                                    @Override
                                    public void onComplete() {
                                        TLoadSDK.getInstance().Async(activity, cls);
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Shown when the player denied a permission and chose not to be asked again; the button opens
     * the app settings page and does not continue the flow.
     */
    private void showToAppSettingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.tload_requests_for_permissions))
                .setMessage(activity.getString(R.string.tload_need_permissions_setting_detail))
                .setPositiveButton(activity.getString(R.string.tload_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TLoadPermissionUtils.toAppSetting(activity);
                    }
                }).show();
    }

    /**
     * The host activity must forward its permission results here; the helper sorts them into
     * granted, denied, or denied with don't-ask-again, and a grant continues into Async with the
     * saved class.
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            TLoadPermissionUtils.onRequestMorePermissionsResult(activity,
                    permissions,
                    new TLoadPermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            Log.i(TAG, "permission super ok");
                            TLoadSDK.getInstance().Async(activity, cls);
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            showRerequestPermissionDialog(activity, cls, permissions);
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            showToAppSettingDialog(activity);
                        }
                    });
        }
    }

    /**
     * 读取tload目录的存储路径，如: /storage/emulated/0/Android/data/com.obvator.tloadsample/files/tload
     *
     * @return 存储Path
     */
    public String getTLoadSavePath() {
        Tlog.i(TAG, "getTLoadSavePath");
        if (initModel == null) {
            initModel = InitPresenter.readParamsFromAssets(TLoadContext.getApplicationContext());
        }

        return TLoadUtils.getTLoadPath(TLoadContext.getApplicationContext(), initModel);
    }

    /**
     * 设置语言
     *
     * @param lang: th,cn,en,tw
     */
    public void setLanguage(Context context, String lang) {
        Tlog.i(TAG, "->setLanguage lang:" + lang);

        String final_lang = "en";

        if (lang.equals("th") || lang.equals("cn") || lang.equals("en") || lang.equals("tw")) {
            final_lang = lang;
        }

        LocaleManager.getInstance().setLocale(context, final_lang);
    }

    /**
     * The downloader is reached through an implicit intent action in a new task, and the current
     * process is killed right after startActivity, so no code after a call to this method runs.
     */
    private void gotoDLoadActivity(Activity activity) {
        Tlog.i(TAG, "->gotoDLoadActivity");
        Intent action = new Intent("com.obvator.tload.action.startDownload.tw");
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(action);
        Process.killProcess(Process.myPid());
    }

    /**
     * Reapplies the saved locale each time the host activity resumes; failures are logged and
     * ignored.
     */
    public void onResume(Activity activity) {
        Tlog.i(TAG, "->onResume");
        try {
            LocaleManager.getInstance().setLocale(activity);
        } catch (Exception e) {
            Tlog.e(TAG, e.getMessage());
        }
    }

    /**
     * A null data intent throws inside the logging try, and the locale is still reapplied because
     * it sits in its own try.
     */
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        try {
            Tlog.i(TAG, "->onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data.getData());
        } catch (Exception e) {
            Tlog.e(TAG, e.getMessage());
        }

        try {
            LocaleManager.getInstance().setLocale(act);
        } catch (Exception e) {
            Tlog.e(TAG, e.getMessage());
        }
    }

    /**
     * Only the loading and error dialogs are released here; the repair and download-all dialogs
     * are left as they are.
     */
    public void onDestroy(Activity activity) {
        //释放loading和dialog
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
