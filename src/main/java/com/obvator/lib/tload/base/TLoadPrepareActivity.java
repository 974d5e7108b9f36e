/*
 * Runs a one-shot cleanup screen before downloading starts. On creation it sends a log and shows a
 * small non-cancelable dialog. It then deletes download directories under the resource path whose
 * names lack the current package-version tag, and obb files not ending in the current version and
 * package. Finally it dismisses the dialog, logs which app ids were cleared, launches the download
 * screen through an intent action, and finishes itself. All of this runs synchronously in
 * onCreate, and each step catches its own exceptions so a failure in one does not stop the rest.
 */
package com.obvator.lib.tload.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obvator.lib.tload.R;
import com.obvator.lib.tload.TLoadSDK;
import com.obvator.lib.tload.model.InitModel;
import com.obvator.lib.tload.utils.TLoadLogHelper;
import com.obvator.lib.tload.utils.TLoadUtils;
import com.obvator.lib.tload.utils.Tlog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TLoadPrepareActivity extends Activity {

    private static final String TAG = TLoadPrepareActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The version code and name from the SDK's init model decide both the log payloads and
        // which directories and obb files are kept.
        InitModel initModel = TLoadSDK.getInstance().getInitModel();
        try
        {
            // Sends log code 21 with the version code before any cleanup; a failure is only
            // logged.
            TLoadLogHelper.sendHttpLog(
                    TLoadPrepareActivity.this,
                    21,
                    " c=" + initModel.getVersionCode());
        }
        catch (Exception e)
        {
            Tlog.e(TAG, e.getMessage());
        }

        //显示提示对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        // Any exception while showing or sizing the dialog is only printed, so cleanup goes ahead
        // even without the dialog.
        try
        {
            dialog.show();
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            window.setContentView(R.layout.tload_prepare);
            WindowManager.LayoutParams lp = window.getAttributes();

            // Sets a fixed 400x300 window at half opacity, with the content behind dimmed to 0.6.
            lp.width = 400;
            lp.height = 300;
            lp.alpha = 0.5f;
            lp.dimAmount=0.6f;
            window.setAttributes(lp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Collects each distinct app id found in deleted directory paths, for the final log.
        List<String> clearAppIds = new ArrayList<>();

        // 1.清理不属于当前包名版本的下载目录（目录名包含包名版本号）
        String app_tload_path = TLoadUtils.getResPath(this);
        File app_tload = null;
        try{
            app_tload = new File(app_tload_path);
            File[] tloadFiles = app_tload.listFiles();
            Tlog.i(TAG, " app_tload:" + app_tload_path);
            // A directory is kept only if its name contains
            // "<package>-<versionCode>-<versionName>". For package p, code 5 and name 1.2,
            // "p-5-1.2" is kept and "p-4-1.1" is deleted.
            String current_tload_dir = this.getPackageName() + "-" + initModel.getVersionCode() + "-" + initModel.getVersionName();
            Tlog.i(TAG, " current_tload_dir:" + current_tload_dir);
            for (File f: tloadFiles){
                try{
                    Tlog.i(TAG, " f:" + f.getName());
                    // 这个目录不是当前包的下载目录
                    if(!f.getName().contains(current_tload_dir)){
                        Tlog.i(TAG, " clear filePath:" + f.getAbsolutePath());
                        try
                        {
                            // 统计清理的appid
                            String[] split = f.getAbsolutePath().split("-");
                            for(int i =0;i < split.length;i++)
                            {
                                if(split[i].endsWith(this.getPackageName()))
                                {
                                    String appid = split[i+1];
                                    if (!clearAppIds.contains(appid))
                                    {
                                        clearAppIds.add(appid);
                                    }
                                    break;
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The directory is deleted whether or not an app id was found.
                        DeleteFile(f);
                    }
                }catch (Exception e){
                    // A failure on one entry is logged and the loop moves on to the next.
                    Tlog.e(TAG, e.getMessage());
                }
            }
        }catch (Exception e){
            Tlog.e(TAG, e.getMessage());
        }


        // 2.delete old Obb
        try{
            DeleteOldObbFiles(this, initModel);
        }
        catch (Exception e){
            Tlog.e(TAG, e.getMessage());
        }

        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // 上报清理后的数据
            StringBuilder logStringBuffer = new StringBuilder();
            // Builds text such as "{c=5,oco=[77,78,]}". Each id is followed by a comma, and the
            // oco part is left out when nothing was cleared.
            logStringBuffer.append("{");
            logStringBuffer.append("c=" + initModel.getVersionCode());
            if(clearAppIds.size() != 0)
            {
                logStringBuffer.append(",oco=[");
                for (String appid:clearAppIds
                ) {
                    logStringBuffer.append(appid).append(",");
                }
                logStringBuffer.append("]");
            }
            logStringBuffer.append("}");
            // Log code 22 carries the cleanup summary.
            TLoadLogHelper.sendHttpLog(
                    this,
                    22,
                    logStringBuffer.toString());
        }
        catch (Exception e)
        {
            Tlog.e(TAG, e.getMessage());
        }

        // Starts the activity that handles this action in a new task; finish() then closes this
        // screen so it does not stay on the back stack.
        Intent intent = new Intent("com.obvator.tload.action.startDownload.tw");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);

        this.finish();
    }
    /**
     * 递归删除目录
     * @param file 文件
     */
    private void DeleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File f : files) {
                    DeleteFile(f);
                }
                file.delete();
            }
        }
    }

    /**
     * Removes every file in the app's obb directory except those whose name ends with
     * ".<versionCode>.<packageName>.obb". With code 5 and package p, "main.5.p.obb" is kept and
     * "main.4.p.obb" is deleted.
     */
    private void DeleteOldObbFiles(Context context, InitModel initModel){
        //1.obb清理,删除，非当前包名obb，非当前版本obb的数据
        File obbDir = new File(context.getObbDir().getAbsolutePath());
        if(!obbDir.exists()) return;
        File[] files = obbDir.listFiles();

        // listFiles returns null on an I/O error or when the path is not a directory; that case
        // and an empty folder both end the method.
        if(files == null || files.length == 0) return;
        //xxx.version.packagename.obb
        String current_obb_fileEnd = String.format(".%s.%s.obb", initModel.getVersionCode(), context.getPackageName());
        for (File obb: files){

            if(obb.getName().endsWith(current_obb_fileEnd)) continue;
            try{
                obb.delete();
            }catch (Exception e){
                Tlog.e(TAG, e.getMessage());
            }
        }
    }

}
