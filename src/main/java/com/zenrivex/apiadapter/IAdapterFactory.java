package com.zenrivex.apiadapter;

/**
 * Hands out a channel's five adapters. AdtGenerate loads the implementation named by channel_name.
 */
public interface IAdapterFactory {

    IActivityAdapter adtActivity();

    IExtendAdapter adtExtend();

    IPayAdapter adtPay();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();
}
