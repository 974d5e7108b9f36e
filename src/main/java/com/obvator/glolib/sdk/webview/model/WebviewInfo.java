/*
 * Mutable holder of settings for showing a web page in an overlay: the target URL, full-screen or
 * fractional size, and close-button and back-key switches. Fields start at Java defaults (null,
 * false, 0) and setters store values without checks, so the view that reads them must cope with a
 * null URL or zero sizes.
 */
package com.obvator.glolib.sdk.webview.model;

public class WebviewInfo {
    private String Url;
    /**
     * When true, the web view calls setFullScreen and ignores both percentage fields.
     */
    private boolean isFullScreen;
    private int width;
    private int height;
    /**
     * Passed to setSize, width first, only when isFullScreen is false; their scale is decided by
     * setSize, not here.
     */
    private double heightPercent;
    private double widthPercent;
    private String trans_data;
    private boolean isDialog;
    private boolean enableBackkey;
    /**
     * Read at every page start and page finish to hide and then show the close button.
     */
    private boolean isShowCloseBtn;

    public boolean getIsDialog(){
        return this.isDialog;
    }

    public void setIsDialog(boolean isDialog){
        this.isDialog = isDialog;
    }

    public void setTrans_data(String data){
        this.trans_data = data;
    }

    public String getTrans_data(){
        return this.trans_data;
    }

    public boolean getFullScreen()
    {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen)
    {
        isFullScreen = fullScreen;
    }

    public String getUrl()
    {
        return Url;
    }

    public void setUrl(String url)
    {
        Url = url;
    }
    public int getWidth(){
        return this.width;
    }
    public int getHeight(){
        return this.height;
    }

    public void setHeight(int pixel)
    {
        this.height = pixel;
    }

    public void setWidth(int pixel)
    {
        this.width = pixel;
    }

    public double getHeightPercent()
    {
        return heightPercent;
    }

    public double getWidthPercent()
    {
        return widthPercent;
    }

    public void setHeightPercent(double percent){
         this.heightPercent = percent;
    }

    public void setWidthPercent(double percent)
    {
        this.widthPercent = percent;
    }

    public void setEnableBackkey(boolean enableBackkey){
        this.enableBackkey = enableBackkey;
    }

    public void setShowCloseBtn(boolean showCloseBtn){
        this.isShowCloseBtn = showCloseBtn;
    }

    public boolean isEnableBackkey(){
        return enableBackkey;
    }

    public boolean isShowCloseBtn(){
        return isShowCloseBtn;
    }
}
