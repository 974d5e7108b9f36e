/*
 * Splits a list of asset bundle entries into main-obb and patch lists. It also records the root
 * save path and the download and unzip directories derived from it. The Builder does the split
 * once, keeping list order, and build() passes those same lists to the context. The context then
 * filters the patch list by type for download and unzip work.
 */
package com.obvator.lib.tload.downloader;

import com.obvator.lib.tload.base.AssetBundleInfo;
import com.obvator.lib.tload.base.AssetBundleType;

import java.util.ArrayList;

/**
 * filelist 和指定的存储路径列表
 */
public class TLoadDownloadContext {

    private String savePath; // 根路径(抽象路径)

    private String savePathDownload;//download dir
    private String unzipSavePath;//unzip dir


    private ArrayList<AssetBundleInfo> mainAblist;//Ab previous = MainObb
    private ArrayList<AssetBundleInfo> patchAblist;//Ab patch1 = ExtObb

    public String getSavePath() {
        return savePath;
    }

    public String getSavePathDownload() {
        return savePathDownload;
    }


    public String getUnzipSavePath() {
        return unzipSavePath;
    }

    public ArrayList<AssetBundleInfo> getMainAblist() {
        return mainAblist;
    }

    public ArrayList<AssetBundleInfo> getPatchAblist() {
        return patchAblist;
    }

    private TLoadDownloadContext(String savePath,
                                 ArrayList<AssetBundleInfo> mainAblist,
                                 ArrayList<AssetBundleInfo> patchAblist)
    {
        this.savePath = savePath;

        this.mainAblist = mainAblist;
        this.patchAblist = patchAblist;


        // Sibling directories are made by appending a suffix to the root, so "/r/res" gives
        // "/r/res-downlaod" and "/r/res-unzip".
        this.savePathDownload = savePath + "-downlaod";
        this.unzipSavePath = savePath + "-unzip";
    }

    /**
     * Only patch entries are considered; main-obb entries never appear here, even when zipped.
     */
    public ArrayList<AssetBundleInfo> getZipAbList(){
        ArrayList<AssetBundleInfo> needUnzipfiles = new ArrayList<>();
        for (AssetBundleInfo file: getPatchAblist()) {
            if(file.getType() == AssetBundleType.ABZIP)
                needUnzipfiles.add(file);
        }
        return  needUnzipfiles;
    }

    /**
     * Returns every patch entry except original AB bundles, so both CS download and zip entries
     * qualify.
     */
    public ArrayList<AssetBundleInfo> getJavaNeedDownloadAssetBundles() {
        ArrayList<AssetBundleInfo> needDownloadfiles = new ArrayList<>();
        for (AssetBundleInfo file: getPatchAblist()) {
            if(file.getType() == AssetBundleType.ABOriginal) continue;
            needDownloadfiles.add(file);
        }
        return needDownloadfiles;
    }

    public static class Builder
    {
        private String savePath;

        private ArrayList<AssetBundleInfo> mainAblist = new ArrayList<>();
        private ArrayList<AssetBundleInfo> patchAblist = new ArrayList<>();

        public Builder(String savePath, ArrayList<AssetBundleInfo> assetBundles)
        {
            this.savePath = savePath;

            for (AssetBundleInfo ab: assetBundles)
            {
                // Each entry goes to exactly one list, chosen by its main-obb flag.
                if(ab.isBelongsToMainObb()){
                    mainAblist.add(ab);
                }
                else patchAblist.add(ab);
            }
        }

        public TLoadDownloadContext build() {
            return new TLoadDownloadContext(savePath, mainAblist, patchAblist);
        }
    }
}
