// Stand-in for homesdk's in-house interstitial listener: the callbacks the launcher implements.
package com.homesdk.interstitial;

public interface InterstitialAdListener {
    void onInterstitialAdReceiving(FullscreenAd ad);

    void onFailToReceiveInHouseInterstitial();
}
