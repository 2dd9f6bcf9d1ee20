/*
 * Hosts the libGDX game in a fullscreen Android activity, layering two bottom-center AdMob banners
 * and two top icon-ad image views over the game view. Its public methods show, hide and select
 * these ads. Interstitials fall through a chain: Chartboost or Flurry first, then the preloaded
 * AdMob interstitial, then a MobileCore interstitial, and last a more-apps fullscreen ad when
 * MobileCore reports an error or no ad, or when the activity is finishing. Lifecycle callbacks are
 * forwarded to the ad SDKs, Flurry analytics and the games sign-in helper. The first sign-in
 * result starts a one-off AdMob interstitial load.
 */
package com.telnonor.monster.toy.truck.dash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.GameHelper;
import com.homesdk.iconad.IconAd;
import com.homesdk.interstitial.FullscreenAd;
import com.homesdk.interstitial.InterstitialAdListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener, InterstitialAdListener, CallbackResponse {
	private AndroidServices services;
	private AdView bannerAdFirst, bannerAdSecond;
	private ImageView iconViewRight, iconViewCenter;
	private IconAd gameIconAd, moreIconAd;
	private FullscreenAd fullscreenAd;
	private InterstitialAd adMobInterstitial;
	/**
	 * Makes onStart cache the gameplay and promo Chartboost locations only on the first start of
	 * this activity instance; after that, didDismissInterstitial keeps them cached.
	 */
	private boolean interstitialsCached;
	/**
	 * Counts Chartboost interstitial load failures across all locations. It is only ever
	 * incremented, so after the second failure every further failure can trigger a fallback.
	 */
	private int failedLoadCount;

	private final String bannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	private final String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	private final String mobileCoreAppKey = "YOUR_MOBILECORE_DEV_HASH";
	private final String chartboostAppId = "YOUR_CHARTBOOST_APP_ID", chartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	private final String flurryApiKey = "YOUR_FLURRY_API_KEY";
	/**
	 * Stays null until the first loadFlurryInterstitial call; each load replaces it with a new
	 * object whose fetch starts immediately.
	 */
	private FlurryAdInterstitial flurryInterstitial = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, and setContentView is called at
		// the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		RelativeLayout root = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = null;

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;

		// The services object is built first because both the sign-in helper setup and the
		// DashGame constructor need it.
		services = new AndroidServices(this);
		// Registers this activity for the sign-in results, onSignInFailed() and onSignInSucceeded()
		// below.
		services.gamesHelper.setup(this);

		// initializeForView returns the game's render view without making it the content view, so
		// it can be the bottom layer of the RelativeLayout, with ads stacked above it in add
		// order.
		View gameView = initializeForView(new DashGame(services), config);
		root.addView(gameView);

		// Both banners load a request at once and use the same ad unit and the same bottom-center
		// position, so they overlap; selectBannerAd shows one at a time.
		bannerAdFirst = createBannerAd();
		bannerAdSecond = createBannerAd();

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		root.addView(bannerAdFirst, params);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		root.addView(bannerAdSecond, params);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The icon views start invisible; the IconAd objects created in updateIconAds take them
		// over and control their visibility.
		iconViewRight = new ImageView(this);
		iconViewRight.setVisibility(View.INVISIBLE);
		root.addView(iconViewRight, params);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconViewCenter = new ImageView(this);
		iconViewCenter.setVisibility(View.INVISIBLE);
		root.addView(iconViewCenter, params);

		// Both banners stay hidden until selectBannerAd is called.
		hideBanners();

		MobileCore.init(this, mobileCoreAppKey, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);

		// This field-held interstitial is preloaded here and reloaded after each use in
		// showAdMobInterstitialOrFallback. It is separate from the one-off interstitial built by
		// loadAdMobInterstitial.
		adMobInterstitial = new InterstitialAd(this);
		adMobInterstitial.setAdUnitId(interstitialAdUnitId);
		adMobInterstitial.loadAd(buildAdRequest());

		Chartboost.startWithAppId(this, chartboostAppId, chartboostAppSignature);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		// The delegate's failure handler drives the fallback chain, and its dismiss handler
		// recaches the dismissed location.
		Chartboost.setDelegate(chartboostDelegate);
		Chartboost.onCreate(this);

		// The layered root becomes the content only after every child view has been added.
		setContentView(root);
	}

	private AdView createBannerAd() {
		AdView bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.BANNER);
		bannerAd.setAdUnitId(bannerAdUnitId);
		bannerAd.loadAd(buildAdRequest());
		return bannerAd;
	}

	private static AdRequest buildAdRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * The listener callbacks below do nothing, so readiness is checked later by polling isReady.
	 */
	private void loadFlurryInterstitial() {
		flurryInterstitial = new FlurryAdInterstitial(this, "TTFullAndroid");
		flurryInterstitial.setListener(flurryListener);
		flurryInterstitial.fetchAd();
	}

	/**
	 * Shows the cached Chartboost interstitial for the location if one is ready; otherwise the
	 * AdMob chain runs.
	 */
	public void showChartboostInterstitial(String loc) {
		if (Chartboost.hasInterstitial(loc)) {
			Chartboost.showInterstitial(loc);
		} else {
			showAdMobInterstitialOrFallback();
		}
	}

	/**
	 * Shows a fetched Flurry ad and starts the next fetch right away; when none is ready, the
	 * AdMob chain runs instead.
	 */
	public void showFlurryInterstitial() {
		if (flurryInterstitial == null) {
			loadFlurryInterstitial();
		}

		if (flurryInterstitial.isReady()) {
			flurryInterstitial.displayAd();
			// The displayed object is replaced at once, so the next call checks a new fetch rather
			// than the ad already shown.
			loadFlurryInterstitial();
		} else {
			showAdMobInterstitialOrFallback();
		}
	}

	/**
	 * The key picks which of the two overlapping banners is visible; the other is set GONE so only
	 * one fills the shared slot.
	 */
	public void selectBannerAd(String key) {
		if (key.equals("")) {
			bannerAdFirst.setVisibility(View.VISIBLE);
			bannerAdSecond.setVisibility(View.GONE);
		} else {
			bannerAdSecond.setVisibility(View.VISIBLE);
			bannerAdFirst.setVisibility(View.GONE);
		}
	}

	public void hideBanners() {
		bannerAdFirst.setVisibility(View.GONE);
		bannerAdSecond.setVisibility(View.GONE);
	}

	/**
	 * The app exits from the MobileCore confirmation callback for every response type, so exit
	 * waits until MobileCore reports back.
	 */
	public void exitWithInterstitial() {
		MobileCore.showInterstitial(this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse() {

			@Override
			public void onConfirmation(TYPE type) {
				Gdx.app.exit();

			}
		});
	}

	/**
	 * Only creates the ad; onInterstitialAdReceiving shows it once it arrives. Each call replaces
	 * the previous ad held in the field.
	 */
	public void showMoreAppsAd() {
		fullscreenAd = new FullscreenAd(this, "gamewallet", FullscreenAd.ADTYPE_MOREAPP);
		fullscreenAd.setInterstitialListener(this);
	}

	@Override
	public void onBackPressed() {
		// When Chartboost.onBackPressed returns true, the press counts as handled and the
		// activity's own back handling is skipped.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (bannerAdFirst != null) {
			bannerAdFirst.resume();
		}

		if (bannerAdSecond != null) {
			bannerAdSecond.resume();
		}

		Chartboost.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (bannerAdFirst != null) {
			bannerAdFirst.pause();
		}

		if (bannerAdSecond != null) {
			bannerAdSecond.pause();
		}

		Chartboost.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		services.gamesHelper.onStart(this);

		// Flurry is initialized and a session is started on every start, paired with onEndSession
		// in onStop.
		FlurryAgent.init(this, flurryApiKey);
		FlurryAgent.onStartSession(this, flurryApiKey);

		// Starts a new Flurry fetch on every start, replacing any earlier interstitial object.
		loadFlurryInterstitial();

		Chartboost.onStart(this);
		if (!interstitialsCached) {
			interstitialsCached = true;
			Chartboost.cacheInterstitial("gameplay");
			Chartboost.cacheInterstitial("promo");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		services.gamesHelper.onStop();
		FlurryAgent.onEndSession(this);
		Chartboost.onStop(this);
	}

	@Override
	protected void onDestroy() {
		if (bannerAdFirst != null) {
			bannerAdFirst.destroy();
		}

		if (bannerAdSecond != null) {
			bannerAdSecond.destroy();
		}
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	/**
	 * Builds a one-off interstitial, separate from the adMobInterstitial field, that shows itself
	 * as soon as it loads if AndroidServices.isAdReady() allows it. On load failure it runs the
	 * same MobileCore or more-apps fallback as showAdMobInterstitialOrFallback.
	 */
	private void loadAdMobInterstitial() {
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(interstitialAdUnitId);
		interstitial.loadAd(buildAdRequest());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (AndroidServices.isAdReady()) {
					if (isFinishing()) {
						showMoreAppsAd();
					} else {
						showMobileCoreInterstitial();
					}
				}
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				if (AndroidServices.isAdReady()) {
					interstitial.show();
				}
				super.onAdLoaded();
			}

		});
	}

	/**
	 * Does nothing unless AndroidServices.isAdReady() is true. Otherwise it shows the preloaded
	 * interstitial, or falls back to the more-apps ad while finishing and to MobileCore otherwise.
	 * In every case it then requests a fresh ad so a later call can find one loaded.
	 */
	public void showAdMobInterstitialOrFallback() {
		if (AndroidServices.isAdReady()) {
			if (adMobInterstitial.isLoaded()) {
				adMobInterstitial.show();
			} else {
				if (isFinishing()) {
					showMoreAppsAd();
				} else {
					showMobileCoreInterstitial();
				}
			}
			adMobInterstitial.loadAd(buildAdRequest());
		}
	}

	/**
	 * Passes this activity as the callback, so onConfirmation turns a MobileCore show error or
	 * not-ready response into the more-apps ad.
	 */
	public void showMobileCoreInterstitial() {
		MobileCore.showInterstitial(this, this);
	}

	/**
	 * Both IconAd objects are created together on the first show, so a non-null gameIconAd means
	 * both exist. With show true, location "game" shows the right icon and hides the center one,
	 * and any other location does the reverse; location must not be null. With show false, both
	 * are hidden if they were ever created.
	 */
	public void updateIconAds(boolean show, String location) {
		if (show) {
			if (gameIconAd == null) {
				gameIconAd = new IconAd(this, "gamewallet", iconViewRight);
				moreIconAd = new IconAd(this, "gamewallet", iconViewCenter);
			}

			if (location.equals("game")) {
				gameIconAd.setIconVisibility(View.VISIBLE);
				moreIconAd.setIconVisibility(View.GONE);
			} else {
				moreIconAd.setIconVisibility(View.VISIBLE);
				gameIconAd.setIconVisibility(View.GONE);
			}
		} else {
			if (gameIconAd != null) {
				gameIconAd.setIconVisibility(View.GONE);
				moreIconAd.setIconVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onInterstitialAdReceiving(FullscreenAd src) {
		// Shows the more-apps fullscreen ad as soon as it has been received.
		src.showInterstitialAd();
	}

	/**
	 * Nothing further happens when the in-house ad cannot be received; the fallback chain ends
	 * here.
	 */
	@Override
	public void onFailToReceiveInHouseInterstitial() {
	}

	@Override
	public void onConfirmation(CallbackResponse.TYPE type) {
		// Only a show error or a not-ready response leads to the more-apps ad; other confirmation
		// types are ignored.
		if (type.equals(TYPE.INTERSTITIAL_SHOW_ERROR) || type.equals(TYPE.INTERSTITIAL_NOT_READY))
			showMoreAppsAd();
	}

	FlurryAdInterstitialListener flurryListener = new FlurryAdInterstitialListener() {
		@Override
		public void onFetched(FlurryAdInterstitial ad) {
		}

		@Override
		public void onError(FlurryAdInterstitial ad, FlurryAdErrorType type, int code) {
		}

		@Override
		public void onRendered(FlurryAdInterstitial ad) {
		}

		@Override
		public void onDisplay(FlurryAdInterstitial ad) {
		}

		@Override
		public void onClose(FlurryAdInterstitial ad) {
		}

		@Override
		public void onAppExit(FlurryAdInterstitial ad) {
		}

		@Override
		public void onClicked(FlurryAdInterstitial ad) {
		}

		@Override
		public void onVideoCompleted(FlurryAdInterstitial ad) {
		}
	};

	private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
		// Alternates between 0 and 1 to pick the fallback once failures pile up.
		private int toggle = 0;

		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			failedLoadCount++;

			// Any exception from the fallback calls is caught here so it does not escape the
			// Chartboost callback.
			try {
				if (AndroidServices.isAdReady()) {
					// From the third failure on, and only while AndroidServices.isAdReady() is
					// true, fallbacks alternate: the third failure goes to MobileCore (toggle 0 to
					// 1), the fourth to the AdMob chain (1 to 0), and the fifth to MobileCore
					// again.
					if (failedLoadCount > 2) {
						// alternate between MobileCore and AdMob fallbacks
						if (toggle == 0) {
							showMobileCoreInterstitial();
						} else {
							showAdMobInterstitialOrFallback();
						}
						// ++toggle increments before the modulo, so 0 becomes 1, and 1 becomes 2 %
						// 2 = 0.
						toggle = ++toggle % 2;
					}
				}

			} catch (Exception e) {
				// ignored
			}
		}

		@Override
		public void didDismissInterstitial(String loc) {
			// Recaching the dismissed location keeps an ad ready for the next
			// showChartboostInterstitial call on it.
			Chartboost.cacheInterstitial(loc);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		// Forwarding lets the games helper handle results of activities it started, such as
		// sign-in resolution, which can lead to the sign-in callbacks below.
		services.gamesHelper.onActivityResult(requestCode, responseCode);
	}

	/**
	 * onSignInFailed() and onSignInSucceeded() share adMobLoadRequested, so whichever runs first starts the only
	 * loadAdMobInterstitial call.
	 */
	@Override
	public final void onSignInFailed() {
		if(!adMobLoadRequested){
			loadAdMobInterstitial();
		}
		adMobLoadRequested = true;
	}

	@Override
	public final void onSignInSucceeded() {
		if(!adMobLoadRequested){
			loadAdMobInterstitial();
		}
		adMobLoadRequested = true;
	}

	/**
	 * Nothing in this class resets it, so the one-off AdMob load happens at most once per activity
	 * instance.
	 */
	boolean adMobLoadRequested = false;
}
