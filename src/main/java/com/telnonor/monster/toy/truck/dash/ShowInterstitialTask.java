/*
 * Runnable posted by showFullscreenAd to show the launcher's interstitial on the UI thread.
 */
package com.telnonor.monster.toy.truck.dash;

final class ShowInterstitialTask implements Runnable {

    final AndroidServices owner;

    ShowInterstitialTask(AndroidServices owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.launcher.showFlurryInterstitial();
    }
}
