package com.engine.core;

/**
 * What the game asks of the platform: ads, the store page, social pages and toasts.
 */
public interface PlatformServices {
    enum SocialNetwork {FACEBOOK, GMAIL, GOOGLE_PLUS, MESSENGER, TWITTER, WHATS_APP}

    void initialize();

    boolean showMoreGames();

    void exitApp();

    void setIconAdsVisible(boolean visible);

    void showToast(String message);

    boolean rateApp();

    boolean openFacebook();

    void showBanner(boolean visible, String type);

    void showFullscreenAd(int completions);

    void showPromo();
}
