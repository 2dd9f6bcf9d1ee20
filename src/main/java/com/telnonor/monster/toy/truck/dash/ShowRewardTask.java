/*
 * Runnable posted by showFullscreenAd on its sixth slot of every twelve to show another launcher
 * interstitial.
 */
package com.telnonor.monster.toy.truck.dash;

final class ShowRewardTask implements Runnable {

    final AndroidServices owner;

    ShowRewardTask(AndroidServices owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.launcher.showMobileCoreInterstitial();
    }
}
