package com.obvator.lib.tload.base;

/**
 * Only ABZIP entries get unzipped; ABOriginal entries are skipped by the Java download list.
 */
public enum  AssetBundleType {
    CSDownload,     // CS下载类型
    ABOriginal,     // 原始AB包
    ABZIP           //下载的是zip包
}
