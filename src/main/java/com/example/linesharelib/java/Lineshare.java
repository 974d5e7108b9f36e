/*
 * A singleton helper that checks whether a package whose name contains the fixed Line package
 * literal is installed, sends text or image share intents, and stores a display language.
 * checkLineExist scans the installed package list and can show a toast. shareText opens a system
 * chooser. sharePhoto first copies the image into the media store and then sends it. setLanguage
 * limits the code to four values and hands it to LocaleManager, which saves it and applies it to
 * the activity's resources.
 */
package com.example.linesharelib.java;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.example.linesharelib.R;

import java.util.List;

public class Lineshare {
    private volatile static Lineshare instance;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the volatile field lets other threads see the fully built instance.
     */
    public static Lineshare getInstance() {

        if (instance == null) {
            synchronized (Lineshare.class) {
                if (instance == null) {
                    instance = new Lineshare();
                }
            }
        }
        return instance;
    }

    public boolean checkLineExist(final Activity activity, boolean toastInfo) {
        final PackageManager packageManager = activity.getPackageManager();
        // The match is by substring, so any installed package whose name contains the literal
        // counts as installed. The loop returns on the first hit.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName != null && packageInfo.packageName.contains("jp.naver.line.android")) {
                Log.d("line is", "安装");
                return true;
            }
        }
        // The toast only appears when asked for; the return value is false either way. Unity calls
        // from its own thread, so the toast is shown on the UI thread.
        if (toastInfo)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.notification_line_not_install), Toast.LENGTH_SHORT).show();
                }
            });
        Log.d("line is", "未安装");
        return false;
    }

    /**
     * 分享单行文本
     *
     * @param activity
     * @param text     需要分享的文本内容
     */
    public void shareText(final Activity activity, String text) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享的标题");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser title is an empty string. Failures such as no app handling the intent
            // are only logged, so the caller gets no signal.
            activity.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            Log.d("line share text error", e.getMessage());
        }
    }

    /**
     * 分享图片
     *
     * @param activity
     * @param photoPath 图片的本地路径
     */
    public void sharePhoto(final Activity activity, String photoPath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // insertImage copies the file into the media store with a single space as title and
            // description, and returns a content URI string. A missing file or a null result
            // throws, and the catch below only logs it.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), photoPath, " ", " "));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Unlike shareText, no chooser is used: the system resolves the intent directly.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("line share photo error", e.getMessage());
        }
    }

    /**
     * 设置Line显示的语言,只需要调用一次,之后便会记录.
     *
     * @param activity
     * @param language th、cn(zh_rCN)、en、tw(zh-rTW)
     */
    public void setLanguage(final Activity activity, String language) {
        // Any other code, e.g. "ja", becomes "en". A null language throws from equals.
        if (!language.equals("th") && !language.equals("cn") && !language.equals("en") && !language.equals("tw")) {
            language = "en";
        }
        // Saves the code and applies it at once.
        LocaleManager.getInstance().setLocale(activity, language);
    }


}
