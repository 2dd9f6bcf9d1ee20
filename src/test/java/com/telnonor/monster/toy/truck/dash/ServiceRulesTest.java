/*
 * Checks the Android services below the screens. It covers which full-screen ad each round count
 * picks, that nothing opens offline, sign-in before a score or the leaderboard, the ad fallback
 * chain, settings persistence and installed-app checks. Spy records one letter per ad entry point
 * instead of showing ads, so call sequences become strings the tests compare whole. Tests that
 * need the running game use menu() instead and read counts from the log.
 */
package com.telnonor.monster.toy.truck.dash;

import static com.telnonor.monster.toy.truck.dash.RulesHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import com.chartboost.sdk.Chartboost;
import com.engine.core.PlatformServices.SocialNetwork;
import com.telnonor.monster.toy.truck.dash.device.Device;
import com.telnonor.monster.toy.truck.dash.screens.PlayScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
	/** A launcher that records the ad entry points AndroidServices reaches instead of running them. */
	public static class Spy extends AndroidLauncher {
		/**
		 * Holds one letter per call: F, M, A, B, H or I, or the first letter of the location ("g"
		 * for gameplay, "p" for promo).
		 */
		final StringBuilder calls = new StringBuilder();

		@Override public void showFlurryInterstitial() { calls.append('F'); }
		@Override public void showMobileCoreInterstitial() { calls.append('M'); }
		@Override public void showChartboostInterstitial(String loc) { calls.append(loc.charAt(0)); }
		@Override public void showMoreAppsAd() { calls.append('A'); }
		@Override public void selectBannerAd(String key) { calls.append('B'); }
		@Override public void hideBanners() { calls.append('H'); }
		@Override public void updateIconAds(boolean show, String loc) { calls.append('I'); }
	}

	private static Spy spy() {
		// After setup() runs the activity lifecycle and settings are initialized, calls recorded
		// so far are cleared, so a test sees only its own.
		Spy spy = Robolectric.buildActivity(Spy.class).setup().get();
		GameSettings.initialize();
		spy.calls.setLength(0);
		return spy;
	}

	private static AndroidServices services() {
		return (AndroidServices) DashGame.services;
	}

	/** Interstitial reloads, MobileCore shows, more-apps shows, Flurry displays, as counts. */
	private static String ads() {
		// Joins four counts as digits, in the order reloads, not-ready lines, more-apps, Flurry
		// displays. For example, "1110" is one reload, one not-ready, one more-apps and no
		// display. A count above 9 would run into the next digit.
		return "" + logs("AdMob", "loadAd YOUR_ADMOB_INTERSTITIAL") + logs("MobileCore", "showInterstitial: not ready")
				+ logs("homesdk", "showInterstitialAd moreapp") + logs("Flurry", "displayAd");
	}

	@Test
	public void fullscreenAdCycleFollowsCountModulo12() {
		Spy spy = spy();
		StringBuilder seen = new StringBuilder();
		// The loop covers 27 counts from -2 to 24, each adding "." for no call or the letters
		// recorded. For example, 13 gives F because 13 mod 12 is 1.
		for (int n = -2; n <= 24; n++) {
			spy.calls.setLength(0);
			services().showFullscreenAd(n);
			seen.append(spy.calls.length() == 0 ? "." : spy.calls);
		}
		// -2, -1: Chartboost "gameplay"; 1, 13: Flurry; 6, 18: MobileCore; 11, 23: Chartboost "promo"
		assertEquals("gg.F....M....p.F....M....p.", seen.toString());
	}

	@Test
	public void offlineNothingOpensAndFalseIsReturned() {
		Spy spy = spy();
		AndroidServices s = services();
		// Online, a banner request reaches the launcher as B. After the network is cleared, every
		// call returns false or records nothing.
		s.showBanner(true, "");
		assertEquals("B", spy.calls.toString());
		spy.calls.setLength(0);
		shadowOf(spy.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(s.rateApp());
		assertFalse(s.openTwitter());
		assertFalse(s.openFacebook());
		assertFalse(s.showMoreGames());
		s.showBanner(true, "");
		s.showBanner(false, "");
		s.showIconAds(true, "game");
		s.setIconAdsVisible(false);
		for (int n : new int[] {-1, 1, 6, 11}) s.showFullscreenAd(n);
		assertEquals("", spy.calls.toString());
		assertNull(shadowOf(spy).getNextStartedActivity());
		// The offline result is also kept in the settings.
		assertFalse(GameSettings.getInstance().isOnline());
	}

	@Test
	public void scoreIsDroppedUntilSignedIn() {
		spy();
		AndroidServices s = services();
		// initialize() runs before the log is cleared, so its lines are not counted.
		s.initialize();
		ShadowLog.clear();
		// The first submit only signs in and drops the score. The second, now signed in, submits
		// 42 once without signing in again.
		s.submitScore(42);
		assertEquals(1, logs("GameHelper", "signed in"));
		assertEquals(0, logs("Games", "submitScore"));
		s.submitScore(42);
		assertEquals(1, logs("Games", "submitScore CgkIplaceholderEAIQAQ 42"));
		assertEquals(1, logs("GameHelper", "signed in"));
	}

	@Test
	public void leaderboardOpensOnlyWhenSignedIn() {
		Spy spy = spy();
		AndroidServices s = services();
		s.initialize();
		ShadowLog.clear();
		// As with scores, the first call only signs in and the second opens the leaderboard.
		s.showLeaderboard();
		assertEquals(1, logs("GameHelper", "signed in"));
		assertNull(shadowOf(spy).getNextStartedActivityForResult());
		s.showLeaderboard();
		IntentForResult opened = shadowOf(spy).getNextStartedActivityForResult();
		assertEquals(100, opened.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", opened.intent.getAction());
	}

	@Test
	public void adFallsBackFromFlurryDownToMoreApps() throws Exception {
		Device d = menu();
		// setState is called by reflection; state 1 is playing, where no ad shows, and state 0
		// lets the chain run.
		call(screen(), "setState", 1); // playing: no ad at all
		ShadowLog.clear();
		d.launcher.showFlurryInterstitial();
		d.frame();
		assertEquals("0000", ads());
		call(screen(), "setState", 0);
		ShadowLog.clear();
		// "1110" means the interstitial reloaded, MobileCore was not ready, more-apps showed and
		// Flurry displayed nothing.
		d.launcher.showFlurryInterstitial(); // Flurry not ready, AdMob not loaded, MobileCore not ready
		d.frame();
		assertEquals("1110", ads());
		d.launcher.finish();
		ShadowLog.clear();
		// Once the launcher is finishing, no not-ready line appears and more-apps shows directly,
		// giving "1010".
		d.launcher.showAdMobInterstitialOrFallback(); // finishing: more apps at once
		d.frame();
		assertEquals("1010", ads());
	}

	@Test
	public void chartboostFailuresAlternateFallbacksFromTheThird() {
		Device d = menu();
		set(d.launcher, "failedLoadCount", 0);
		StringBuilder seen = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			ShadowLog.clear();
			Chartboost.cacheInterstitial("gameplay");
			d.frame();
			seen.append(ads()).append(' ');
		}
		// 1, 2: nothing; 3, 5: MobileCore (then more apps); 4: AdMob first (reloaded)
		assertEquals("0000 0000 0110 1110 0110 ", seen.toString());
	}

	@Test
	public void settingsPersistAcrossLaunches() {
		Device d = menu();
		PlayScreen s = (PlayScreen) screen();
		tap(d, get(s, "soundButton"));
		tap(d, get(s, "vibrateButton"));
		GameSettings first = settings();
		assertFalse(first.isSoundEnabled());
		assertFalse(first.isVibrationEnabled());
		menu();
		assertNotSame(first, settings());
		assertFalse(settings().isSoundEnabled());
		assertFalse(settings().isVibrationEnabled());
	}

	@Test
	public void installedAppIsCheckedByEachNetworksPackage() {
		SocialIntents social = new SocialIntents(RuntimeEnvironment.getApplication());
		// The packages are listed in the order of SocialNetwork.values(). Each network is false
		// before its package is installed and true after, so a wrong mapping fails at its own
		// index.
		String[] packages = {"com.facebook.katana", "com.google.android.gm", "com.google.android.apps.plus",
				"com.facebook.orca", "com.twitter.android", "com.whatsapp"};
		SocialNetwork[] networks = SocialNetwork.values();
		for (int i = 0; i < networks.length; i++) {
			assertFalse(networks[i].name(), social.isAppInstalled(networks[i]));
			PackageInfo info = new PackageInfo();
			info.packageName = packages[i];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packages[i];
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
			assertTrue(networks[i].name(), social.isAppInstalled(networks[i]));
		}
	}
}
