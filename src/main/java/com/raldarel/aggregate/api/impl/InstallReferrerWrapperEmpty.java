package com.raldarel.aggregate.api.impl;

import android.content.Context;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.InstallReferrerWrapper;

/**
 * Fallback when no install referrer module is packaged: returns without doing anything, and the
 * callback is not invoked.
 */
public class InstallReferrerWrapperEmpty implements InstallReferrerWrapper {
    @Override
    public void getInstallReferrer(Context context, IUnityCallBack callback) {

    }
}
