// Stand-in for ironSource MobileCore's callback: told how an interstitial request ended.
package com.ironsource.mobilcore;

public interface CallbackResponse {
    void onConfirmation(TYPE type);

    enum TYPE {
        INTERSTITIAL_SHOW_ERROR,
        INTERSTITIAL_NOT_READY
    }
}
