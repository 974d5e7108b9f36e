/*
 * Provides static helpers for downloading and unpacking OBB expansion files. They read the app's
 * version, build the local, platform and remote paths for the main and ext OBB files from an
 * InitModel, check a downloaded file's size and MD5 against that model, and extract a zip into a
 * directory while reporting progress. The path builders share the file name pattern main or ext,
 * then versionCode, then package, then .obb, so a local file, its platform copy and its download
 * URL line up. Other helpers format byte counts, convert dp to pixels, pick cache and private
 * directories, and restart the app by relaunching its launcher activity and ending the process.
 */
package com.obvator.lib.tload.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.obvator.lib.tload.OnUnzipListener;
import com.obvator.lib.tload.base.TLoadContext;
import com.obvator.lib.tload.model.InitModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

public class TLoadUtils {
    private static final String TAG = "TLoadUtils";

    /**
     * Returns 0 when the package lookup fails. From Android P on it uses getLongVersionCode, whose
     * upper 32 bits also hold the major version; older releases read the int versionCode field.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Tlog.e(TAG, e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * Returns the empty string when the package cannot be found.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Tlog.e(TAG, e.getMessage());
        }
        return versionName;
    }


    /**
     * Classifies a local OBB file by name prefix, length and MD5 against initModel. For a main
     * file expected at 1,000 bytes, a 600-byte file gives DOWNLOADING and a 1,200-byte file gives
     * ERROR. A 1,000-byte file goes on to an MD5 check that gives WILL_TO_UNZIP on a match and
     * ERROR otherwise.
     */
    public static FileStatus checkObb(File obbFile, InitModel initModel) {
        if (obbFile.exists() == false) return FileStatus.NOT_EXIST;
        String nameRaw = obbFile.getName();
        // Only names starting with main or ext count as OBB files; any other name, or a directory,
        // ends in ERROR.
        boolean obb = nameRaw.startsWith("main") || nameRaw.startsWith("ext");
        if (obb && obbFile.isFile()) {   // main或ext开头且为文件
            long size = obbFile.length();
            if (nameRaw.startsWith("main")) {
                long compareSize = initModel.getMainObbSize();
                // A shorter file is taken as a download still in progress, while a longer one
                // cannot match and is an error.
                if (size < compareSize) {
                    return FileStatus.DOWNLOADING;
                } else if (size > compareSize) {
                    return FileStatus.ERROR;
                } else {   // 通过大小比较
                    String md5Real = getFileMD5(obbFile);
                    if (md5Real == null) {
                        return FileStatus.ERROR;
                    }
                    // The expected hash must be in the same lowercase hex form that getFileMD5
                    // produces, since equals is case-sensitive.
                    if (md5Real.equals(initModel.getMainObbMd5())) {
                        return FileStatus.WILL_TO_UNZIP;
                    } else {
                        return FileStatus.ERROR;
                    }
                }
            } else if (nameRaw.startsWith("ext")) {
                long compareSize = initModel.getExtObbSize();
                if (size < compareSize) {
                    return FileStatus.DOWNLOADING;
                } else if (size > compareSize) {
                    return FileStatus.ERROR;
                } else {  // 通过大小比较
                    String md5Real = getFileMD5(obbFile);
                    if (md5Real.equals(initModel.getExtObbMd5())) {
                        return FileStatus.WILL_TO_UNZIP;
                    } else {
                        return FileStatus.ERROR;
                    }
                }
            }
            return FileStatus.ERROR;
        } else {
            return FileStatus.ERROR;
        }
    }

    /**
     * The installed APK is a zip, so an asset exists exactly when the archive holds an entry named
     * assets/ plus the given path; for example, a/b.obb is looked up as assets/a/b.obb. Any
     * IOException is printed and the result is false.
     */
    public static boolean isExitInAssets(String file) {
        Context context = TLoadContext.getApplicationContext();
        String apkPath = context.getPackageResourcePath();
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            ZipEntry zipEntry = zipFile.getEntry("assets/" + file);
            return (zipEntry != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Streams the file through MD5 in 1,024-byte reads and returns 32 lowercase hex digits. It
     * returns the empty string for a directory or missing path and for read or algorithm errors.
     */
    public static String getFileMD5(File file) {

        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) > 0) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // 将整型 十进制 b 转化为16进制
                String str = Integer.toString((b & 0xff) + 0x100, 16).substring(1);
                sb.append(str);
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closing again here releases the stream when reading throws; a second close on an
            // already closed FileInputStream has no effect.
            if (in != null) {
                try {
                    in.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Formats a byte count with one decimal in SI units (1000; k, M, ...) or binary units (1024;
     * Ki, Mi, ...). Long.MIN_VALUE is swapped for Long.MAX_VALUE because Math.abs cannot negate
     * it. Values below one unit are printed as plain bytes.
     */
    public static strictfp String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        long absBytes = (bytes == Long.MIN_VALUE) ? Long.MAX_VALUE : Math.abs(bytes);
        if (absBytes < unit) return bytes + " B";
        int exp = (int) (Math.log(absBytes) / Math.log(unit));
        // exp starts as the largest power of the unit not above the value, and th moves up one
        // unit any value that would otherwise print as 1000.0. For example, SI 999,950 bytes gives
        // exp 1 and th 999,950, so exp becomes 2 and the result is "1.0 MB".
        long th = (long) (Math.pow(unit, exp) * (unit - 0.05));
        if (exp < 6 && absBytes >= th - ((th & 0xfff) == 0xd00 ? 52 : 0)) {
            exp++;
        }
        // The prefix letter is picked by exp, with "i" added for binary units; exp 2 gives "M" or
        // "Mi".
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // For exp 5 and 6 the count is first divided by one unit and the power lowered to match,
        // which leaves the quotient the same.
        if (exp > 4) {
            bytes /= unit;
            exp -= 1;
        }
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Always shows megabytes of 1,048,576 bytes with two decimals; for example, 1,572,864 gives
     * "1.50 MB".
     */
    public static String ReadableByte(long size) {
        return String.format("%.2f MB", size * 1.0f / FileUtils.ONE_MB);
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel; for example, 10 dp
     * at density 2.75 gives 27.5 + 0.5, which is 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Prefers the external cache directory and falls back to the internal cache when
     * getExternalCacheDir returns null, as it does when external storage is unavailable.
     */
    public static File getParentFile(Context context) {
        File file = context.getExternalCacheDir();
        if (file == null) file = context.getCacheDir();
        return file;
    }

    /**
     * Returns 0 for a null path, a missing file or a directory, and otherwise the file length in
     * bytes.
     */
    public static long getLocalFileSize(String path) {
        if (path == null) return 0;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    /**
     * Builds the local main OBB path inside the per-version folder; for example, version 12 named
     * 1.2 in package com.example.game gives <external
     * files>/tload/12-1.2/main.12.com.example.game.obb. The Sys and Url variants reuse this file
     * name, and the ext builders differ only in the prefix.
     */
    public static String getMainObbPath(Context context, InitModel initModel) {
        return String.format("%s/main.%s.%s.obb", getExternalFilesDir(context, initModel), initModel.getVersionCode(), context.getPackageName());
    }

    /**
     * Puts the same file name under context.getObbDir(), the platform's expansion file directory
     * for this package.
     */
    public static String getSysMainObbPath(Context context, InitModel initModel) {
        return String.format("%s/main.%s.%s.obb", context.getObbDir().getAbsolutePath(), initModel.getVersionCode(), context.getPackageName());
    }

    /**
     * A slash is always inserted after baseUrl, so a base that already ends in "/" yields a double
     * slash.
     */
    public static String getMainObbUrl(Context context, String baseUrl, InitModel initModel) {
        return String.format("%s/main.%s.%s.obb", baseUrl, initModel.getVersionCode(), context.getPackageName());
    }


    public static String getExtObbPath(Context context, InitModel initModel) {
        return String.format("%s/ext.%s.%s.obb", getExternalFilesDir(context, initModel), initModel.getVersionCode(), context.getPackageName());
    }

    public static String getSysExtObbPath(Context context, InitModel initModel) {
        return String.format("%s/ext.%s.%s.obb", context.getObbDir().getAbsolutePath(), initModel.getVersionCode(), context.getPackageName());
    }

    public static String getExtObbUrl(Context context, String baseUrl, InitModel initModel) {
        return String.format("%s/ext.%s.%s.obb", baseUrl, initModel.getVersionCode(), context.getPackageName());
    }


    /**
     * Adds up the uncompressed entry sizes recorded in the zip; if the file cannot be opened as a
     * zip, the error is dropped and 0 is returned.
     */
    public static long getZipSize(File file) {
        long realSize = 0l;
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                long entrySize = entry.getSize();
                realSize += entrySize;
            }
        } catch (IOException ignored) {
        }
        return realSize;
    }

    /**
     * Extracts every entry of the zip under outputDirectory. After each written file it calls
     * onUnzipListener with the entry name and the running total of bytes written so far, which can
     * be compared with getZipSize. It returns false on the first exception, leaving files already
     * written in place, and true once all entries are done.
     */
    public static boolean unZipFiles(File file, String outputDirectory, OnUnzipListener onUnzipListener) {
        long cur = 0l;
        try (ZipFile zipFile = new ZipFile(file)) {
            // Entries are compared with the canonical target plus a trailing separator, so a
            // sibling such as /data/out2 does not count as inside /data/out.
            String canonicalBase = new File(outputDirectory).getCanonicalPath();
            String basePrefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;
            //得到zip文件条目枚举对象
            Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFile.entries();
            //定义输入输出流对象
            InputStream input = null;
            OutputStream output = null;
            //循环遍历所有zip文件条目
            while (zipEntryEnumeration.hasMoreElements()) {
                //得到zip文件条目
                ZipEntry entry = zipEntryEnumeration.nextElement();
                //文件名
                String name = entry.getName();
                input = zipFile.getInputStream(entry);//得到当前文件的输入流
                //得到当前文件全路径
                String outputPath = (outputDirectory + File.separator + name).replaceAll("\\*", "/");
                String canonicalOutputPath = new File(outputPath).getCanonicalPath();
                // An entry whose resolved path leaves the target, such as one named ../x, stops
                // the whole extraction with an IOException that is caught below and turned into
                // false.
                if (!canonicalOutputPath.startsWith(basePrefix)) {
                    input.close();
                    throw new IOException("Zip entry is outside of the target directory: " + name);
                }
                //判断父目录是否存在   不存在则创建
                File parentDir = new File(outputPath.substring(0, outputPath.lastIndexOf('/')));
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                //判断是否为文件夹
                File outputFile = new File(outputPath);
                if (outputFile.isDirectory()) {
                    input.close();
                    continue;
                }
                //指定文件输出流
                output = new FileOutputStream(outputPath);
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = input.read(buf)) > 0) {
                    cur += len;
                    output.write(buf, 0, len);
                }
                // The listener fires once per file, after it is fully written rather than per
                // buffer, and it must be non-null.
                onUnzipListener.onUnzipUpdate(cur, name);
                input.close();
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "unZipFiles: " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Gives the same total as getZipSize, except that a failure to open prints its stack trace
     * before 0 is returned.
     */
    public static long getZipTrueSize(File file) {
        long size = 0;
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                size += zipEntry.getSize();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void restartGame(Context context) {
        // Rebuilds the launch intent from its component alone, with MAIN and LAUNCHER. The context
        // must be an Activity, since it is cast and finished after the new one starts. The process
        // then ends, so the game starts afresh in a new one.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                intent = new Intent();
                intent.setComponent(componentName);
            }
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory((Intent.CATEGORY_LAUNCHER));
        }
        context.startActivity(intent);
        ((Activity) context).finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Result of checkObb: NOT_EXIST for a missing path and DOWNLOADING for a shorter file. ERROR
     * covers a wrong name, a directory, a larger size or a hash mismatch, and WILL_TO_UNZIP means
     * size and MD5 both match.
     */
    public enum FileStatus {
        NOT_EXIST,        // 不存在
        DOWNLOADING,      // 下载中
        ERROR,            // 下载错误
        WILL_TO_UNZIP     // 可以解压
    }

    /**
     * Returns null when initModel is null, and otherwise names the per-version folder, external
     * files dir/tload/versionCode-versionName, that the main and ext path builders use. The folder
     * is only named here, not created.
     */
    public static String getExternalFilesDir(Context context, InitModel initModel) {
        if (initModel == null) {
            Log.d(TAG, "getExternalFilesDir: TLoadSDK.initModel=null");
            return null;
        }
        String externalFilesDir = context.getExternalFilesDir(null) + "/tload" + "/" + initModel.getVersionCode() + "-" + initModel.getVersionName();
        Log.d(TAG, "getExternalFilesDir: " + externalFilesDir);
        return externalFilesDir;
    }

    /**
     * Names a per-package, per-version folder under getResPath, for example res
     * path/com.example.game-12-1.2, without creating it.
     */
    public static String getTLoadPath(Context context, InitModel initModel) {
        return getResPath(context) + "/" + context.getPackageName() + "-" + initModel.getVersionCode() + "-" + initModel.getVersionName();
    }

    /**
     * getDir creates the private tload directory if it is missing. The canonical path resolves
     * symbolic links, and the absolute path is the fallback when that resolution throws.
     */
    public static String getResPath(Context context) {
        try {
            return context.getDir("tload", Context.MODE_PRIVATE).getCanonicalPath();
        } catch (Exception e) {
            return context.getDir("tload", Context.MODE_PRIVATE).getAbsolutePath();
        }
    }
}
