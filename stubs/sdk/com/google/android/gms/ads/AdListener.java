// Stand-in for the AdMob SDK's ad listener: the callbacks the launcher overrides, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
