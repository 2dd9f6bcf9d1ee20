// Stand-in for homesdk's in-house fullscreen (more-apps) ad: it needs no ad network, so it is
// received as soon as a listener is set and shown when asked.
package com.homesdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class FullscreenAd {
    private static final String TAG = "homesdk";

    public static final int ADTYPE_MOREAPP = 1;

    private final String appId;
    private final int adType;

    public FullscreenAd(Activity activity, String appId, int adType) {
        this.appId = appId;
        this.adType = adType;
        Log.i(TAG, "load " + describe());
    }

    public void setInterstitialListener(final InterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "received " + describe());
                listener.onInterstitialAdReceiving(FullscreenAd.this);
            }
        });
    }

    public void showInterstitialAd() {
        Log.i(TAG, "showInterstitialAd " + describe() + ": shown");
    }

    private String describe() {
        return (adType == ADTYPE_MOREAPP ? "moreapp " : "fullscreen ") + appId;
    }
}
