/*
 * Holds the SDK configuration: server and log URLs, app id and version, main and extension obb
 * sizes and checksums, and feature switches for the loader, record mode, logging, cleanup and
 * which downloads are allowed. Values are set only through the constructors and read through
 * getters, since no field has a setter. The no-argument constructor supplies the defaults returned
 * when no config can be read. toString prints every field for logging.
 */
package com.obvator.lib.tload.model;

public class InitModel {
    /**
     * The base server address; AssetBundleInfo builds download URLs as url/tload/appId/versionCode
     * followed by the bundle path.
     */
    private String url;
    /**
     * A separate address for logs, kept apart from the download url.
     */
    private String logServerURL;

    private String appId;
    /**
     * Version code and name are strings. They become part of the directory and obb file names that
     * cleanup compares against.
     */
    private String versionCode;
    private String versionName;

    private long mainObbSize;
    private long extObbSize;

    private String mainObbMd5;
    private String extObbMd5;

    private boolean isUseTLoad;
    private boolean isRecordMode;
    private boolean isSendLog;
    private boolean isUseClearFunc;
    private boolean isHaveMainObb;
    private boolean isCanDownloadMainObb;
    private boolean isHaveExtObb;
    private boolean isExtObbDownloadDirect;
    private boolean isCanDownloadExtObb;
    private boolean isCanDownloadChip;

    /**
     * Defaults are empty strings and zero sizes, with every switch off except isHaveMainObb,
     * isHaveExtObb and isCanDownloadChip, which are true. The three flags not assigned here keep
     * Java's default of false.
     */
    public InitModel()
    {
        url = "";
        logServerURL = "";
        appId = "";
        versionCode = "";
        versionName = "";
        mainObbSize = 0;
        extObbSize = 0;
        mainObbMd5 = "";
        extObbMd5 = "";
        isUseTLoad = false;
        isRecordMode = false;
        isSendLog = false;
        isUseClearFunc = false;
        isHaveMainObb = true;
        isHaveExtObb = true;
        isCanDownloadChip = true;
    }

    /**
     * Parameter order differs from field order: isExtObbDownloadDirect comes before
     * isCanDownloadMainObb, so positional callers must follow this signature and not the field
     * list.
     */
    public InitModel(String url,
                     String logServerURL,
                     String appId,
                     String versionCode,
                     String versionName,
                     long mainObbSize,
                     long extObbSize,
                     String mainObbMd5,
                     String extObbMd5,
                     boolean isUseTLoad,
                     boolean isRecordMode,
                     boolean isSendLog,
                     boolean isUseClearFunc,
                     boolean isHaveMainObb,
                     boolean isExtObbDownloadDirect,
                     boolean isCanDownloadMainObb,
                     boolean isHaveExtObb,
                     boolean isCanDownloadExtObb,
                     boolean isCanDownloadChip)
    {
        this.url = url;

        this.logServerURL = logServerURL;

        this.appId = appId;
        this.versionCode = versionCode;
        this.versionName = versionName;

        this.mainObbSize = mainObbSize;
        this.extObbSize = extObbSize;

        this.mainObbMd5 = mainObbMd5;
        this.extObbMd5 = extObbMd5;

        this.isUseTLoad = isUseTLoad;
        this.isRecordMode = isRecordMode;
        this.isSendLog = isSendLog;
        this.isUseClearFunc = isUseClearFunc;
        this.isHaveMainObb = isHaveMainObb;
        this.isExtObbDownloadDirect = isExtObbDownloadDirect;
        this.isCanDownloadMainObb = isCanDownloadMainObb;
        this.isHaveExtObb = isHaveExtObb;
        this.isCanDownloadExtObb = isCanDownloadExtObb;
        this.isCanDownloadChip = isCanDownloadChip;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getMainObbSize() {
        return mainObbSize;
    }

    public long getExtObbSize() {
        return extObbSize;
    }

    public String getMainObbMd5() {
        return mainObbMd5;
    }

    public String getExtObbMd5() {
        return extObbMd5;
    }



    public boolean isUseTLoad() {
        return isUseTLoad;
    }

    public boolean isRecordMode() {
        return isRecordMode;
    }

    public boolean isSendLog() {
        return isSendLog;
    }

    public String getLogServerURL() {
        return logServerURL;
    }

    public boolean isUseClearFunc() {
        return isUseClearFunc;
    }

    public boolean isHaveMainObb() {return isHaveMainObb;}


    public boolean isExtObbDownloadDirect() {
        return isExtObbDownloadDirect;
    }

    public boolean isCanDownloadMainObb() {
        return isCanDownloadMainObb;
    }

    public boolean isHaveExtObb() {
        return isHaveExtObb;
    }

    public boolean isCanDownloadExtObb() {
        return isCanDownloadExtObb;
    }

    public boolean isCanDownloadChip() {
        return isCanDownloadChip;
    }

    /**
     * Lists all nineteen fields, with string values in single quotes, e.g. InitModel{url='', ...,
     * isCanDownloadChip=true}.
     */
    @Override
    public String toString() {
        return "InitModel{" +
                "url='" + url + '\'' +
                ", logServerURL='" + logServerURL + '\'' +
                ", appId='" + appId + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", mainObbSize=" + mainObbSize +
                ", extObbSize=" + extObbSize +
                ", mainObbMd5='" + mainObbMd5 + '\'' +
                ", extObbMd5='" + extObbMd5 + '\'' +
                ", isUseTLoad=" + isUseTLoad +
                ", isRecordMode=" + isRecordMode +
                ", isSendLog=" + isSendLog +
                ", isUseClearFunc=" + isUseClearFunc +
                ", isHaveMainObb=" + isHaveMainObb +
                ", isExtObbDownloadDirect=" + isExtObbDownloadDirect +
                ", isCanDownloadMainObb=" + isCanDownloadMainObb +
                ", isHaveExtObb=" + isHaveExtObb +
                ", isCanDownloadExtObb=" + isCanDownloadExtObb +
                ", isCanDownloadChip=" + isCanDownloadChip +
                '}';
    }
}
