/*
 * Mutable holder for the result of one cutout query: the manufacturer, whether a cutout was found,
 * the SDK level, and four safe-inset values. AbstractNotch fills it and passes it to OnCallBack,
 * while a fresh instance reports "unknown", no cutout and zeros.
 */
package com.obvator.notchtool.args;

public class NotchProperty {
    /**
     * 手机厂商
     */
    private String manufacturer = "unknown";
    /**
     * 是否开启刘海
     */
    private boolean notchEnable = false;
    /**
     * 安卓系统版本信息
     */
    private int androidVersion;
    /**
     * A安全区域
     */
    private int safeInsetTop = 0;
    /**
     * A安全区域
     */
    private int safeInsetBottom = 0;
    /**
     * A安全区域
     */
    private int safeInsetLeft = 0;
    /**
     * A安全区域
     */
    private int safeInsetRight = 0;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public boolean isNotchEnable() {
        return notchEnable;
    }

    public void setNotchEnable(boolean notchEnable) {
        this.notchEnable = notchEnable;
    }

    /**
     * Stays 0 until obtainNotchArgs stores Build.VERSION.SDK_INT, so the default instance sent by
     * NotchTool.adapt keeps 0.
     */
    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    /**
     * All four insets stay 0 unless notchEnable is true. On Android P and later they come from the
     * DisplayCutout safe insets in pixels, and before P from the subclass getNotchSize_O.
     */
    public int getSafeInsetTop() {
        return safeInsetTop;
    }

    public void setSafeInsetTop(int safeInsetTop) {
        this.safeInsetTop = safeInsetTop;
    }

    public int getSafeInsetBottom() {
        return safeInsetBottom;
    }

    public void setSafeInsetBottom(int safeInsetBottom) {
        this.safeInsetBottom = safeInsetBottom;
    }

    public int getSafeInsetLeft() {
        return safeInsetLeft;
    }

    public void setSafeInsetLeft(int safeInsetLeft) {
        this.safeInsetLeft = safeInsetLeft;
    }

    public int getSafeInsetRight() {
        return safeInsetRight;
    }

    public void setSafeInsetRight(int safeInsetRight) {
        this.safeInsetRight = safeInsetRight;
    }

    @Override
    public String toString() {
        // Used for logging; it prints the manufacturer, the flag and the four insets, but not
        // androidVersion.
        return "manufacturer: " + this.getManufacturer()
                + " notchEnable: " + this.isNotchEnable()
                + " safeInsetTop: " + this.getSafeInsetTop()
                + " safeInsetBottom: " + this.getSafeInsetBottom()
                + " safeInsetLeft: " + this.getSafeInsetLeft()
                + " safeInsetRight: " + this.getSafeInsetRight();
    }
}
