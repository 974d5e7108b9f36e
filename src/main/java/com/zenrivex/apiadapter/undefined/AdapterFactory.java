/*
 * Supplies the adapter set for this package. Each adt method logs its own name and returns the
 * shared instance from the matching class's getInstance, so repeated calls yield the same object
 * and no adapter is built until it is first asked for.
 */
package com.zenrivex.apiadapter.undefined;

import android.util.Log;

import com.zenrivex.apiadapter.IActivityAdapter;
import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.apiadapter.IExtendAdapter;
import com.zenrivex.apiadapter.IPayAdapter;
import com.zenrivex.apiadapter.ISdkAdapter;
import com.zenrivex.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {

    private static final String TAG = "channel.undefined";

    /**
     * The factory holds no state, because the adapters live in their own static fields and several
     * factories would share them.
     */
    public AdapterFactory() {

    }

    @Override
    public IActivityAdapter adtActivity() {
        Log.d(TAG,"adtActivity");
        return ActivityAdapter.getInstance();
    }

    @Override
    public IExtendAdapter adtExtend() {
        Log.d(TAG,"adtExtend");
        return ExtendAdapter.getInstance();
    }

    @Override
    public IPayAdapter adtPay() {
        Log.d(TAG,"adtPay");
        return PayAdapter.getInstance();
    }

    @Override
    public ISdkAdapter adtSdk() {
        Log.d(TAG,"adtSdk");
        return SdkAdapter.getInstance();
    }

    @Override
    public IUserAdapter adtUser() {
        Log.d(TAG,"adtUser");
        return UserAdapter.getInstance();
    }
}
