/*
 * Exposes the settings of the initialization model as static getters, each reading one field of
 * the object returned by InitPresenter.getInitModel() on every call. Nothing is cached here, so
 * the values follow whatever model that call returns at the moment.
 */
package com.obvator.glolib.sdk.base;

import com.obvator.glolib.sdk.init.presenter.InitPresenter;

public class ChData {

    public static String getAppId(){
        return InitPresenter.getInitModel().app_id;
    }

    public static String getAppSecret(){
        return InitPresenter.getInitModel().app_secret;
    }

    public static String getAppIdFacebook(){
        return InitPresenter.getInitModel().app_id_facebook;
    }

    public static String getAppIdGoogle(){
        return InitPresenter.getInitModel().app_id_google;
    }

    public static String getAppIdLine(){
        return InitPresenter.getInitModel().app_id_line;
    }

    public static String getLineType(){
        return InitPresenter.getInitModel().line_type;
    }

    public static String getGameName(){
        return InitPresenter.getInitModel().game_name;
    }

    public static String getAppIdAppsflyer(){
        return InitPresenter.getInitModel().app_id_appsflyer;
    }

    public static String getBase_submitafid_url(){
        return InitPresenter.getInitModel().base_submitafid_url;
    }

    /**
     * Its value is the channel name of each status report sent from BaseWebview.
     */
    public static String getChannelName(){
        return InitPresenter.getInitModel().channel_name;
    }

    public static String getBase_cs_url(){
        return InitPresenter.getInitModel().base_cs_url;
    }

    public static String getBase_pay_url(){
        return InitPresenter.getInitModel().base_pay_url;
    }

    public static String getBase_url(){
        return InitPresenter.getInitModel().base_url;
    }

    public static String getBase_platform_url(){
        return InitPresenter.getInitModel().base_platform_url;
    }

}
