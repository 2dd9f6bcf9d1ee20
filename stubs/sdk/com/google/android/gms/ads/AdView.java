// Stand-in for the AdMob SDK's banner view: no ad network is reachable here, so the banner is an
// empty view whose loads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class AdView extends View {
    private static final String TAG = "AdMob";

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId + (adSize == AdSize.BANNER ? " banner" : "") + ": no fill");
    }

    public void resume() {
        Log.i(TAG, "resume " + adUnitId);
    }

    public void pause() {
        Log.i(TAG, "pause " + adUnitId);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + adUnitId);
    }
}
