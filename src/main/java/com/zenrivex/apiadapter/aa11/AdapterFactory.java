/*
 * Hands out this channel's adapters, one per adapter interface, and logs each request. Every
 * method delegates to the matching getInstance, so repeated calls return the same object along
 * with its stored state.
 */
package com.zenrivex.apiadapter.aa11;

import android.util.Log;

import com.zenrivex.apiadapter.IActivityAdapter;
import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.apiadapter.IExtendAdapter;
import com.zenrivex.apiadapter.IPayAdapter;
import com.zenrivex.apiadapter.ISdkAdapter;
import com.zenrivex.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {
    private static final String TAG = "channel.aa11";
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
        // Returns the same PayAdapter that SdkAdapter's payment callback reports to, so the order
        // saved by pay is visible when those results arrive.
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
