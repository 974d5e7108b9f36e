/*
 * Describes one downloadable asset bundle entry: its relative path, checksum, size, type and
 * whether it belongs to the main obb. The download URL is built from the SDK's init model plus the
 * short path. The local save location joins a root directory with that same short path.
 */
package com.obvator.lib.tload.base;

import com.obvator.lib.tload.TLoadSDK;
import com.obvator.lib.tload.model.InitModel;

import java.io.File;

//ab包，obb,以及路径 -> str


public class AssetBundleInfo {

    private String shortPath; //短路径名字
    private String fileName;   // 源文件名
    private String md5;
    private long size;
    private boolean isBelongsToMainObb; // 是否属于主obb
    private AssetBundleType type;

    /**
     * 获取真实的下载地址
     */
    public String getUrl() {
        InitModel initModel = TLoadSDK.getInstance().getInitModel();
        if (initModel != null)
            return getUrl(initModel);
        // Returns an empty string when the SDK has no init model yet, instead of building a
        // partial URL.
        return "";
    }

    public String getUrl(InitModel initModel){
        // The short path is appended with no separator added. With url "srv", appId "7",
        // versionCode "3" and shortPath "/a/b.ab", the result is "srv/tload/7/3/a/b.ab" where the
        // separator is '/'.
        return initModel.getUrl() + File.separatorChar + "tload" + File.separatorChar + initModel.getAppId() + File.separatorChar + initModel.getVersionCode() + getShortPath();
    }

    /**
     * 获取真实的下载存储路径 :  rootPath + shortPath
     */
    public String getSavePath(String rootPath){
        //兼容下结尾有无分隔符情况
        if(rootPath.endsWith(File.separator)){
            // Drops one trailing separator, so root "/data/" with short path "/x.ab" gives
            // "/data/x.ab" and not a doubled slash.
            rootPath = rootPath.substring(0,rootPath.length() - 1);
        }
        return rootPath + getShortPath();
    }

    public String getShortPath(){
        return shortPath;
    }


    public String getFileName() {
        return fileName;
    }

    public boolean isBelongsToMainObb() {
        return isBelongsToMainObb;
    }


    public AssetBundleType getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public String getMd5(){
        return md5;
    }

    public AssetBundleInfo(String shortPath, boolean isBelongsToMainObb,AssetBundleType type,long size,String md5) {
        this.shortPath = shortPath;
        this.isBelongsToMainObb = isBelongsToMainObb;
        this.type = type;
        this.size = size;
        this.md5 = md5;
        // The file name is the last '/'-separated segment, so "/dir/x.ab" gives "x.ab".
        String[] path = shortPath.split("/");
        this.fileName = path[ path.length - 1];
    }
}
