/*
 * Holds two static device queries: a root check and a list of installed packages.
 */
package com.obvator.mobilesdk.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class Utility {


    /**
     * 判断设备是否Root
     */
    public static boolean isRoot() {
        boolean rooted = false;
        Process process = null;
        try {
            // The device counts as rooted when which su prints any line, meaning an su binary is
            // on the PATH; a missing which command or any other failure yields false, and a
            // started process is destroyed in finally.
            process = Runtime.getRuntime().exec(
                    new String[]{"which", "su"});
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line != null) {
                rooted = true;
            } else {
                rooted = false;
            }
        } catch (Throwable t) {
            rooted = false;
        } finally {
            if (process != null) process.destroy();
        }

        return rooted;


    }


    /**
     * 获取设备所有已安装的程序
     */
    public static List<PackageInfo> getAllPackage(Context context){
        // GET_PERMISSIONS fills in each PackageInfo's requested permissions.
        return context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
    }

}
