// Stand-in for the Flurry ads SDK's interstitial: no ad network is reachable here, so a fetch
// never succeeds; it is reported to the listener as a fetch error and the ad is never ready.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class FlurryAdInterstitial {
    private static final String TAG = "Flurry";
    /** Error code passed with the fetch failure: no ad was available. */
    private static final int NO_AD_CODE = 1;

    private final String adSpace;
    private FlurryAdInterstitialListener listener;

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        Log.i(TAG, "fetchAd " + adSpace + ": no ad");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, NO_AD_CODE);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void displayAd() {
        Log.i(TAG, "displayAd " + adSpace + ": not ready");
    }
}
