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
        boolean bool = false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                    new String[]{"which", "su"});
            String str = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (str != null) {
                bool = true;
            } else {
                bool = false;
            }
        } catch (Throwable t) {
            bool = false;
        } finally {
            if (process != null) process.destroy();
        }

        return bool;


    }


    /**
     * 获取设备所有已安装的程序
     */
    public static List<PackageInfo> getAllPackage(Context context){
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        return packageInfoList;
    }

}
