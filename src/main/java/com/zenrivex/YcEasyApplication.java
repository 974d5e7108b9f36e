package com.zenrivex;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.utility.AdtGenerate;
import com.zenrivex.utility.AppConfig;

public class YcEasyApplication extends Application{
    private IAdapterFactory iAdapterFactory = null;

    public YcEasyApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Config loading and registration of the network receiver happen before
        // super.attachBaseContext. As a result, the receiver is registered on the raw base
        // context.
        AppConfig.getInstance().init(base);//get App Data
        YcEasySdk.getInstance().registerGlobalReceiver(base);
        super.attachBaseContext(base);
        //加载额外的 Dex 文件
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // The adapter factory is built, and its activity adapter gets application init before the
        // framework's onCreate runs.
        iAdapterFactory = AdtGenerate.GenerateAdtFac();
        iAdapterFactory.adtActivity().onApplicationInit(this,this);
        super.onCreate();
    }


}
