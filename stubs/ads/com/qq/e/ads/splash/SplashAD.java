// Stand-in for the Tencent GDT ad SDK: a splash that loads nothing and reports "no ad" to its listener.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError("no ad: ad SDK not available")));
    }
}
