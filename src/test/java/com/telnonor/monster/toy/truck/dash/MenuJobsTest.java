// The jobs reached from the menu, each started the way the app starts: the start itself, settings,
// help, credits, the rate dialog, social pages, more games, exit, the back key and the input chain.
package com.telnonor.monster.toy.truck.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.engine.screen.InputState;
import com.game.input.InputChain;
import com.google.android.gms.ads.AdView;
import com.telnonor.monster.toy.truck.dash.ads.RatePopup;
import com.telnonor.monster.toy.truck.dash.device.Device;
import com.telnonor.monster.toy.truck.dash.screens.SplashScreen;
import com.telnonor.monster.toy.truck.dash.screens.widgets.HelpScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Each test starts from launch(), often after returningPlayer(), and drives the app by tapping
 * fixed screen coordinates. It then checks state, prefs, the collected log text and the launcher's
 * shadow. A test breaks if the button at its coordinates moves.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends JobsBase {

	/**
	 * Scans the game's layers in order and returns the first HelpScreen, or null when none is
	 * open. The tests read null as "help is closed".
	 */
	HelpScreen help() {
		for (InputState layer : game.getLayers()) if (layer instanceof HelpScreen) return (HelpScreen) layer;
		return null;
	}

	String nextStarted() {
		// Takes the next started activity off the shadow's queue, so each call consumes one
		// intent. It returns that intent's data string, or null when nothing new was started.
		android.content.Intent intent = shadowOf(d.launcher).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/** Job 1: the launcher lays out its views and starts the SDKs; the splash hands over to the menu. */
	@Test
	public void job01_startLaysOutTheViewsStartsTheSdksAndShowsTheMenu() {
		launch();
		android.view.ViewGroup root = (android.view.ViewGroup) d.view().getParent();
		// Exactly five children are expected: the GL view first, then two AdViews, then two
		// ImageViews. The other tests address the two images as children 3 and 4.
		assertEquals(5, root.getChildCount());
		assertSame(d.view(), root.getChildAt(0));
		assertTrue(root.getChildAt(1) instanceof AdView && root.getChildAt(2) instanceof AdView);
		assertTrue(root.getChildAt(3) instanceof ImageView && root.getChildAt(4) instanceof ImageView);
		// The whole log is searched as one string, so each start line must appear but their order
		// is not checked.
		String logs = logs();
		for (String started : new String[] {"MobileCore: init", "Chartboost: startWithAppId",
				"GameHelper: silent sign-in", "Flurry: onStartSession", "Flurry: fetchAd TTFullAndroid",
				"Chartboost: cacheInterstitial gameplay", "Chartboost: cacheInterstitial promo"})
			assertTrue(started, logs.contains(started));
	}

	/** Job 5: sound and vibration toggle, swap their image, apply at once and persist. */
	@Test
	public void job05_soundAndVibrationToggleApplyAtOnceAndPersistAcrossLaunches() {
		// Unlike job06, this test calls returningPlayer(), so Play at (427,240) goes straight to a
		// run without help in the way.
		returningPlayer();
		launch();
		GameAssets assets = GameAssets.getInstance();
		Sprite sound = (Sprite) field(screen(), "soundButton"), vibrate = (Sprite) field(screen(), "vibrateButton");
		assertTrue(sameImage(sound, assets.musicOnButton));
		// (50,240) is the sound toggle. The getBoolean default of true makes the assert fail if
		// nothing false was written.
		d.tap(50, 240);
		assertFalse(prefs().getBoolean("CAN_PLAY_SOUND", true));
		assertTrue("the sound button shows off", sameImage(sound, assets.musicOffButton));

		// The shadow keeps the length of the last vibration. It reads 0 ms after turning vibration
		// off and 100 ms after turning it back on, so turning on gives feedback.
		ShadowVibrator vibrator = shadowOf((Vibrator) d.launcher.getSystemService(Context.VIBRATOR_SERVICE));
		d.tap(50, 160);
		assertFalse(prefs().getBoolean("CAN_VIVRATE", true));
		assertTrue(sameImage(vibrate, assets.vibrateOffButton));
		assertEquals("no vibration when turned off", 0, vibrator.getMilliseconds());
		d.tap(50, 160);
		assertTrue(prefs().getBoolean("CAN_VIVRATE", false));
		assertTrue(sameImage(vibrate, assets.vibrateButton));
		assertEquals("a vibration when turned on", 100, vibrator.getMilliseconds());

		d.tap(427, 240);
		assertEquals(PLAY, state());
		// Sound was switched off before Play, so the run starts with its music silent.
		assertFalse("no music with sound off", GameAssets.getInstance().backgroundMusic.music.isPlaying());

		// A second launch reads the stored prefs. Sound stays off, and vibration, toggled twice,
		// is back on.
		launch();
		assertTrue("sound stays off", sameImage((Sprite) field(screen(), "soundButton"), GameAssets.getInstance().musicOffButton));
		assertTrue(sameImage((Sprite) field(screen(), "vibrateButton"), GameAssets.getInstance().vibrateButton));
	}

	/** Job 6: a new player's first run waits under the help overlay: next, previous, close. */
	@Test
	public void job06_helpShowsANewPlayerThreePagesWhileTheRunWaits() {
		// There is no returningPlayer() here, so the first Play opens the help overlay over the
		// run.
		launch();
		d.tap(427, 240);
		assertEquals(PLAY, state());
		HelpScreen help = help();
		assertTrue("help shows", help != null && help.isActive());
		// The x is compared with zero tolerance after 0.3 s of play, so any movement at all means
		// the run was not held.
		float x = truck().getPosition().x;
		d.play(0.3f);
		assertEquals("the run waits", x, truck().getPosition().x, 0f);

		// (627,241) is next and (227,240) previous. Pages count from 0, so two taps on next reach
		// page 2 and previous goes back to 1.
		d.tap(627, 241);
		assertEquals(1, field(help, "page"));
		d.tap(627, 241);
		assertEquals(2, field(help, "page"));
		d.tap(227, 240);
		assertEquals(1, field(help, "page"));
		// Next again reaches the last page, where (587,400) closes help. Afterwards help() finds
		// no layer and the old reference reports inactive.
		d.tap(627, 241).tap(587, 400);
		assertTrue("close on the last page", help() == null && !help.isActive());
		d.play(0.3f);
		assertTrue("the run goes on", truck().getPosition().x > x);
	}

	/** Job 7: credits open over the menu, hide banners and icons, and close with OK or back. */
	@Test
	public void job07_creditsPopUpHidesTheAdsAndClosesWithOkOrBack() {
		returningPlayer();
		launch();
		// (50,80) opens credits. The open flag is read from the screen's private field.
		d.tap(50, 80);
		assertTrue("credits open", (Boolean) field(screen(), "popupOpen"));
		assertEquals(0, bannersShown());
		assertFalse(shown(3) == View.VISIBLE || shown(4) == View.VISIBLE);
		// The Play spot is tapped while credits cover the menu. The state must stay MENU.
		d.tap(427, 240);
		assertEquals("the menu under it takes no taps", MENU, state());

		// (427,120) is credits' OK. Closing brings back one banner and the image at child 4.
		d.tap(427, 120);
		assertFalse("OK closes", (Boolean) field(screen(), "popupOpen"));
		assertEquals(1, bannersShown());
		assertEquals(View.VISIBLE, shown(4));

		// Back must close the popup. Job15 shows that back reaching the menu finishes the
		// activity.
		d.tap(50, 80).key(KeyEvent.KEYCODE_BACK);
		assertFalse("back closes", (Boolean) field(screen(), "popupOpen"));
		assertFalse(d.launcher.isFinishing());
	}

	/** Job 8: the rate dialog: Later puts it off, Need work thanks and counts, Rate opens the store. */
	@Test
	public void job08_rateDialogLaterPutsOffNeedWorkThanksRateOpensTheStore() {
		returningPlayer();
		launch();
		// The popup is re-read after each launch rather than reusing a reference from an earlier
		// launch.
		RatePopup dialog = GameAssets.getInstance().rateDialog.popup;
		// (804,400) opens the rate dialog. The 0.3 s of play covers the fade-in, which takes 0.2 +
		// 0.1 s in AdRulesTest.
		d.tap(804, 400).play(0.3f);
		assertTrue(dialog.isShowing());
		// (287,120) is Later. The next open in the same session shows nothing and RATED stays
		// false.
		d.tap(287, 120).play(0.3f);
		assertFalse("Later closes", dialog.isShowing());
		d.tap(804, 400).play(0.3f);
		assertFalse("and puts it off", dialog.isShowing());
		assertFalse(prefs().getBoolean("RATED", false));

		launch();
		dialog = GameAssets.getInstance().rateDialog.popup;
		// (426,120) is Need work. It toasts a thanks and sets RATED, after which the dialog never
		// opens again.
		d.tap(804, 400).play(0.3f).tap(426, 120).play(0.3f);
		assertFalse(dialog.isShowing());
		assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("RATED", false));
		d.tap(804, 400).play(0.3f);
		assertFalse("not again once rated", dialog.isShowing());

		// RATED is cleared by hand so a third launch can test Rate at (572,120). Rate opens the
		// store URI and also sets RATED.
		prefs().edit().putBoolean("RATED", false).commit();
		launch();
		d.tap(804, 400).play(0.3f).tap(572, 120).play(0.3f);
		assertEquals(STORE, nextStarted());
		assertTrue(prefs().getBoolean("RATED", false));
	}

	/** Job 10: Twitter opens the app when installed, Facebook the web page; nothing offline. */
	@Test
	public void job10_socialButtonsOpenTheAppOrTheWebPageAndNothingOffline() {
		returningPlayer();
		launch();
		// Registering the package with the package manager shadow makes the app count as
		// installed. Twitter at (804,240) then opens the app URI instead of a web page.
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		twitter.applicationInfo = new ApplicationInfo();
		twitter.applicationInfo.packageName = twitter.packageName;
		shadowOf(d.launcher.getPackageManager()).installPackage(twitter);
		d.tap(804, 240);
		assertEquals("twitter://user?user_id=YOUR_TWITTER_USER_ID", nextStarted());
		d.tap(804, 160);
		assertEquals("http://www.social.example/studio", nextStarted());
		// After offline() neither button starts an activity, so no intent is queued.
		offline();
		d.tap(804, 240).tap(804, 160);
		assertNull(nextStarted());
	}

	/** Job 12: More games shows the in-house more-apps full-screen ad. */
	@Test
	public void job12_moreGamesShowsTheMoreAppsAd() {
		returningPlayer();
		launch();
		// Only log text written after this offset is searched, so start-up lines can't satisfy the
		// check.
		int before = logs().length();
		d.tap(804, 320).frames(2);
		assertTrue(logs().substring(before).contains("homesdk: showInterstitialAd moreapp gamewallet: shown"));
	}

	/** Job 13: Exit shows the exit interstitial, then closes the app. */
	@Test
	public void job13_exitShowsTheExitInterstitialThenCloses() {
		returningPlayer();
		launch();
		assertFalse(d.launcher.isFinishing());
		// (804,80) is Exit. After two frames the interstitial line is logged and the launcher is
		// finishing.
		d.tap(804, 80).frames(2);
		assertTrue(logs().contains("MobileCore: showInterstitial APP_EXIT"));
		assertTrue(d.launcher.isFinishing());
	}

	/** Job 15: back closes the splash's app; later it goes to the top layer before the screen. */
	@Test
	public void job15_backGoesToTheTopLayerFirstThenTheScreen() {
		// A fresh start stays on the splash, where back finishes the activity at once.
		Device splash = Device.start();
		assertTrue(splash.launcher.getApplicationListener() instanceof DashGame);
		assertTrue(((DashGame) splash.launcher.getApplicationListener()).getUiLayer() instanceof SplashScreen);
		splash.key(KeyEvent.KEYCODE_BACK);
		assertTrue("back on the splash closes the app", splash.launcher.isFinishing());

		returningPlayer();
		launch();
		// (50,400) opens help from the menu.
		d.tap(50, 400);
		assertTrue("help from the menu", help() != null);
		// The first back is taken by the top layer, help. Only the second back reaches the menu,
		// and it exits.
		d.key(KeyEvent.KEYCODE_BACK);
		assertNull("back closes help first", help());
		assertFalse(d.launcher.isFinishing());
		d.key(KeyEvent.KEYCODE_BACK).frames(2);
		assertTrue("then back in the menu exits", d.launcher.isFinishing());
	}

	/** Job 16: the input chain stops at the first processor that takes an event. */
	@Test
	public void job16_inputChainStopsAtTheFirstProcessorThatTakesTheEvent() {
		returningPlayer();
		launch();
		// The extra processor is added to the game's input chain. Both handlers return the result
		// of add, which is true, so they take every event they receive.
		final List<String> seen = new ArrayList<>();
		((InputChain) Gdx.input.getInputProcessor()).addProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				return seen.add("down");
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return seen.add("up");
			}
		});
		// (200,420) hits nothing in the menu, so both down and up pass on to the extra processor.
		d.tap(200, 420);
		assertEquals("a tap the game leaves passes on", List.of("down", "up"), seen);
		// Play is taken by the game, so the list stays at two entries.
		d.tap(427, 240);
		assertEquals("the game takes Play", PLAY, state());
		assertEquals(2, seen.size());
	}
}
