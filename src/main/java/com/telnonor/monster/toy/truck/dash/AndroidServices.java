/*
 * Implements the AdService bridge on Android. Calls from shared game code become launcher actions:
 * ads, toasts, store and social links, and leaderboard access through a GameHelper. Most ad and
 * link methods first call isOnline, which checks the active network and copies the result into
 * GameSettings, so GameSettings.initialize must already have run. When offline, these methods skip
 * their work or return false. View work is posted with runOnUiThread, either as anonymous
 * runnables or as the package's task classes, which read this instance's launcher, gamesHelper and
 * achievementData. initialize must run before submitScore or showLeaderboard, since both read
 * leaderboard ids from achievementData.
 */
package com.telnonor.monster.toy.truck.dash;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import com.engine.core.PlatformServices.SocialNetwork;
import com.engine.core.ServiceIds;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.telnonor.monster.toy.truck.dash.ads.AdService;

public final class AndroidServices implements AdService {
    private boolean online;
	/**
	 * Null until initialize runs. Package-private so ShowLeaderboardTask can read leaderboardIds;
	 * only index 0 is ever read.
	 */
	ServiceIds achievementData;
    private SocialIntents socialIntents;
    /**
     * Package-private so the task runnables in this package can call launcher methods on the UI
     * thread.
     */
    AndroidLauncher launcher;
    public GameHelper gamesHelper;

    public AndroidServices(AndroidLauncher launcher) {
        this.launcher = launcher;
        socialIntents = new SocialIntents(this.launcher);
        final int clientsToUse = 1;
        gamesHelper = new GameHelper(this.launcher, clientsToUse);
        boolean enableDebugLog = true;
		gamesHelper.enableDebugLog(enableDebugLog);
    }

    @Override
    public void initialize() {
		achievementData = new ServiceIds("data/achieve.txt");
        // Runs a connectivity check at startup so shouldPromptRate has a real value before any ad
        // call. isOnline already stores the same value, so this outer call writes it a second
        // time.
        GameSettings.getInstance().setOnline(isOnline());
    }

    /**
     * Side effect: every check writes its result into GameSettings.setOnline, so the rate
     * prompt follows whether the device was online at the last check.
     */
    private boolean isOnline() {
        ConnectivityManager service = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo means no network at all. A network counts only when it is both
        // available and connected.
        if (service.getActiveNetworkInfo() != null && service.getActiveNetworkInfo().isAvailable() && service.getActiveNetworkInfo().isConnected()) {
            this.online = true;
        } else {
            this.online = false;
        }
        GameSettings.getInstance().setOnline(online);
        return online;
    }

    /**
     * Posts the launcher interstitial with a placement tag. The callers here pass "promo" or
     * "gameplay". When offline, nothing is posted.
     */
    private void showInterstitial(final String message) {
        if (isOnline()) {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launcher.showChartboostInterstitial(message);
                }
            });
        }
    }

    @Override
    public boolean showMoreGames() {
        if (isOnline()) {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launcher.showMoreAppsAd();
                }
            });
            // True means the request was posted to the UI thread, not that an ad was actually
            // shown.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void exitApp() {
        // Not gated on connectivity, so the exit path runs offline too. The launcher decides how
        // the exit proceeds.
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcher.exitWithInterstitial();
            }
        });
    }

    @Override
    public void setIconAdsVisible(boolean visible) {
        showIconAds(visible, "");
    }

    @Override
    public void showIconAds(final boolean visible, final String text) {
        if (isOnline()) {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launcher.updateIconAds(visible, text);
                }
            });
        }
    }

    @Override
    public void showToast(final String message) {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(launcher, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean rateApp() {
        if (isOnline()) {
            // Builds a store URI from this app's own package name. startActivity runs on the
            // caller's thread here, not posted to the UI thread.
            Uri uri = Uri.parse("market://details?id=" + launcher.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the store open as its own task. CLEAR_TOP drops activities above an
            // existing instance of the target.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcher.startActivity(goToMarket);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean openFacebook() {
        if (isOnline()) {
            if (socialIntents == null) socialIntents = new SocialIntents(launcher);
            // When the native app is installed, a deep link opens it. Otherwise the web page opens
            // through openUrl. Either way the method returns true once online, whether or not the
            // page opened.
            if (socialIntents.isAppInstalled(SocialNetwork.FACEBOOK)) {
                socialIntents.openFacebookPage("YOUR_FACEBOOK_PAGE_ID");
            } else {
                openUrl("http://www.social.example/studio");
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean openTwitter() {
        if (isOnline()) {
            if (socialIntents == null) socialIntents = new SocialIntents(launcher);
            if (socialIntents.isAppInstalled(SocialNetwork.TWITTER)) {
                socialIntents.openTwitterUser("YOUR_TWITTER_USER_ID");
            } else {
                openUrl("http://www.microblog.example/studio");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs its own connectivity check, so callers in this class check twice.
     */
    private boolean openUrl(String url) {
        if (isOnline()) {
            Uri uri = Uri.parse(url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcher.startActivity(goToMarket);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showBanner(final boolean visible, final String type) {
        if(isOnline()) {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The else-if condition is the complement of the first, so it behaves as a
                    // plain else.
                    if (visible) {
                        launcher.selectBannerAd(type);
                    } else if (!visible) {
                        launcher.hideBanners();
                    }
                }
            });
        }
    }

    @Override
    public void showFullscreenAd(int completions) {
        // Fires on a repeating cycle of twelve. AdManager passes its ad counter starting at 1.
        // Counts 1, 13, 25 post ShowInterstitialTask; 6, 18 post ShowRewardTask; 11, 23 show the
        // promo interstitial; every other count shows nothing. A negative count always shows the
        // "gameplay" interstitial.
        if (completions >= 0) {
            switch (completions % 12) {
                case 1:
                    if (isOnline()) {
                            launcher.runOnUiThread(new ShowInterstitialTask(this));
                    }
                    break;
                case 6:
                    if (isOnline()) {
                            launcher.runOnUiThread(new ShowRewardTask(this));
                    }
                    break;
                case 11:
                    // No online check here, because showInterstitial performs its own.
                    showInterstitial("promo");
                    break;
            }
        } else {
            showInterstitial("gameplay");
        }

    }

    @Override
    public void showPromo() {

        showInterstitial("promo");
    }

    @Override
    public void submitScore(long score) {
        if (ensureSignedIn()) {
            // Runs on the caller's thread. When sign-in is missing, the score is dropped and only
            // a sign-in attempt is started.
            Games.Leaderboards.submitScore(gamesHelper.getApiClient(), achievementData.leaderboardIds.get(0), score);
        }

    }

    @Override
    public void showLeaderboard() {
        if (ensureSignedIn()) {
            launcher.runOnUiThread(new ShowLeaderboardTask(this));
        }
    }

    /**
     * Returns true only when gamesHelper.isSignedIn() does. Otherwise it posts a SignInTask and returns
     * false, so the caller skips its action this time.
     */
    private boolean ensureSignedIn() {
		if (gamesHelper.isSignedIn()) return true;

        try {
            // Any exception from posting the task is ignored; the method still returns false.
            launcher.runOnUiThread(new SignInTask(this));
        } catch (Exception e) {

        }

        return false;
    }

	

    /**
     * True only when the game's UI layer reports idle. Any exception, for example before setGame
     * has run, yields false.
     */
    public static boolean isAdReady() {
        boolean ready = false;
        try {
            ready = GameSettings.getInstance().getGame().getUiLayer().isIdle();
        } catch (Exception e) {
        }
        return ready;
    }
}
