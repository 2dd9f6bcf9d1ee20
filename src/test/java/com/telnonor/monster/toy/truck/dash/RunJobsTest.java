// The jobs of a run, each started the way the app starts: Play, the run itself, its end and the
// result screen, pause, the rate prompt after a round, the leaderboard and the ads that follow the
// screen state.
package com.telnonor.monster.toy.truck.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each test reaches a run through Play at (427,240) and checks it through state(), distance(),
 * run() and truck().
 */
@RunWith(RobolectricTestRunner.class)
public class RunJobsTest extends JobsBase {

	Music music() {
		return GameAssets.getInstance().backgroundMusic.music;
	}

	/** Job 2: Play starts the music and a run that counts its distance; a press moves the truck. */
	@Test
	public void job02_playStartsARunThatAdvancesAndAPressMovesTheTruck() {
		returningPlayer();
		launch();
		d.tap(427, 240);
		assertEquals(PLAY, state());
		assertTrue("the music plays", music().isPlaying());
		assertEquals("0", distance());
		// trackType picks the check below. On track 2 a held press must keep horizontal speed
		// under 11.8. On any other track a press jumps with upward speed over 15, and a second
		// press keeps the fall slower than -6.
		int track = (Integer) field(run(), "trackType");
		d.play(0.3f);
		d.press(427, 300);
		// The velocity is copied because libGDX's Body.getLinearVelocity returns a reused vector
		// that later steps overwrite.
		Vector2 pressed = truck().getLinearVelocity().cpy();
		d.play(0.2f);
		Vector2 held = truck().getLinearVelocity().cpy();
		d.release(427, 300);
		if (track == 2) {
			assertTrue("holding brakes on the road: " + held, held.x < 11.8f);
		} else {
			assertTrue("a press jumps: " + pressed, pressed.y > 15);
			d.press(427, 300).play(0.15f);
			assertTrue("a second press glides: " + truck().getLinearVelocity(), truck().getLinearVelocity().y > -6);
			d.release(427, 300);
		}
		// Plays in 0.1 s steps for up to 5 s of wall time, until the distance leaves "0" or the
		// run ends.
		long end = System.currentTimeMillis() + 5_000;
		while (state() == PLAY && distance().equals("0") && System.currentTimeMillis() < end) d.play(0.1f);
		assertTrue("the distance counts up: " + distance(), Integer.parseInt(distance()) > 0);
	}

	/** Job 3: a run ends by itself; the result saves best, points and completions; Retry, Home. */
	@Test
	public void job03_runEndsOnTheResultScreenThatSavesTheScoreAndRetriesOrGoesHome() {
		returningPlayer();
		launch();
		d.tap(427, 240);
		endRun();
		int first = Integer.parseInt(distance());
		assertTrue("a distance was driven", first > 0);
		assertEquals(first, prefs().getInt("HIGH_SCORE", -1));
		assertEquals(first, prefs().getInt("TOTAL_POINT", -1));
		// Five completions after one round means four were already stored before it.
		assertEquals(5, prefs().getInt("NO_OF_COMPLETION", -1));
		assertTrue("the new badge shows", (Boolean) field(screen(), "newHighScore"));
		// Not yet signed in, the round's end signs in instead of submitting, so no submitScore
		// line appears.
		assertTrue("not signed in: sign-in first", logs().contains("GameHelper: signed in"));
		assertFalse(logs().contains("Games: submitScore"));

		Object firstRun = run();
		// (427,210) is Retry. It makes a new run object whose distance starts at 0.
		d.play(0.3f).tap(427, 210);
		assertEquals("Retry plays again", PLAY, state());
		assertNotSame(firstRun, run());
		assertEquals("0", distance());
		endRun();
		int second = Integer.parseInt(distance());
		// Best is the larger round and total is their sum; rounds of 120 and 90 give best 120 and
		// total 210. Now signed in, the best is submitted.
		int best = Math.max(first, second);
		assertEquals(best, prefs().getInt("HIGH_SCORE", -1));
		assertEquals(first + second, prefs().getInt("TOTAL_POINT", -1));
		assertEquals(6, prefs().getInt("NO_OF_COMPLETION", -1));
		// The trailing newline pins the whole number. A best of 12 cannot match a line ending in
		// 120.
		assertTrue(logs().contains("Games: submitScore CgkIplaceholderEAIQAQ " + best + "\n"));

		// (337,120) is Home on the result screen.
		d.play(0.3f).tap(337, 120);
		assertEquals("Home goes to the menu", MENU, state());
	}

	/** Job 4: the pause button, back and an app pause pause the run and the music; Resume, Home. */
	@Test
	public void job04_pauseButtonBackKeyAndAppPauseHoldTheRunUntilResumeOrHome() throws Exception {
		returningPlayer();
		launch();
		d.tap(427, 240).play(0.2f);
		Object run = run();
		// (40,440) is the pause button.
		d.tap(40, 440);
		assertEquals(PAUSE, state());
		assertFalse("the music pauses", music().isPlaying());
		float x = truck().getPosition().x;
		d.play(0.3f);
		assertEquals("the run waits", x, truck().getPosition().x, 0f);

		// (487,200) is Resume on the pause menu.
		d.tap(487, 200);
		assertEquals("Resume", PLAY, state());
		assertTrue(music().isPlaying());
		d.play(0.1f);
		// Resume keeps the same run object, unlike Retry and Home.
		assertSame("the same run goes on", run, run());
		assertTrue(truck().getPosition().x > x);

		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals("back pauses", PAUSE, state());
		assertFalse(music().isPlaying());
		d.tap(487, 200);
		assertEquals(PLAY, state());

		// The app pause may not apply at once, so state is polled every 10 ms for up to 200 tries,
		// or 2 s.
		d.controller.pause();
		for (int i = 0; i < 200 && state() != PAUSE; i++) Thread.sleep(10);
		assertEquals("an app pause pauses", PAUSE, state());
		// Resuming the app does not resume the run. It stays paused until the player taps.
		d.controller.resume();
		d.frames(2);
		assertEquals("the run waits for the player", PAUSE, state());

		// (367,200) is Home in the pause menu. The run is discarded, so run() then returns a new
		// object.
		d.tap(367, 200);
		assertEquals("Home", MENU, state());
		assertNotSame("a new run", run, run());
	}

	/** Job 9: on the sixth completion the rate prompt replaces the ad; early taps are ignored. */
	@Test
	public void job09_ratePromptAfterTheSixthRoundOpensTheStoreAfterItsFirstSecond() {
		// With six stored completions this round is the seventh, and the prompt takes the ad's
		// place.
		prefs().edit().putInt("NO_OF_COMPLETION", 6).putInt("HIGH_SCORE", 10).commit();
		launch();
		d.tap(427, 240);
		int before = logs().length();
		endRun();
		assertEquals(7, prefs().getInt("NO_OF_COMPLETION", -1));
		String round = logs().substring(before);
		assertFalse("no ad this round: " + round, round.contains("moreapp") || round.contains("MobileCore"));

		// The prompt ignores taps during its first second. After 1.1 s the same spot opens the
		// store and sets RATED.
		d.tap(427, 240);
		assertNull("a tap in the first second is ignored", shadowOf(d.launcher).getNextStartedActivity());
		d.play(1.1f).tap(427, 240);
		Intent store = shadowOf(d.launcher).getNextStartedActivity();
		assertEquals(STORE, store.getDataString());
		assertTrue(prefs().getBoolean("RATED", false));
		// Home at (337,120) then goes back to the menu.
		d.tap(337, 120);
		assertEquals("the prompt is gone", MENU, state());
	}

	/** Job 11: the leaderboard signs in first when needed, then opens (request code 100). */
	@Test
	public void job11_leaderboardSignsInFromTheMenuThenOpensFromTheResultScreen() {
		returningPlayer();
		launch();
		// (50,320) is the menu's leaderboard button. While not signed in, it only signs in and
		// opens nothing.
		d.tap(50, 320);
		assertTrue(logs().contains("GameHelper: signed in"));
		assertNull("not yet opened", shadowOf(d.launcher).getNextStartedActivityForResult());
		d.tap(427, 240);
		endRun();
		// (517,120) on the result screen opens the leaderboard for a result, with request code 100
		// and the leaderboard id as an extra.
		d.play(0.3f).tap(517, 120);
		ShadowActivity.IntentForResult board = shadowOf(d.launcher).getNextStartedActivityForResult();
		assertEquals(100, board.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", board.intent.getAction());
		assertEquals("CgkIplaceholderEAIQAQ",
				board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
	}

	/** Job 14: banners and icons follow the state; after a round the full-screen ad chain runs. */
	@Test
	public void job14_bannersAndIconsFollowTheStateAndTheRoundAdFallsDownTheChain() {
		returningPlayer();
		launch();
		// The menu shows one banner and the image at child 4. Help and play show no banner, and
		// play shows neither image.
		assertEquals("a banner in the menu", 1, bannersShown());
		assertEquals("the menu's icon", View.VISIBLE, shown(4));
		d.tap(50, 400);
		assertEquals("none under help", 0, bannersShown());
		d.key(KeyEvent.KEYCODE_BACK).tap(427, 240);
		assertEquals("no banner in play", 0, bannersShown());
		assertFalse(shown(3) == View.VISIBLE || shown(4) == View.VISIBLE);

		// Only the log written after this offset belongs to this round.
		int before = logs().length();
		endRun();
		d.frames(2);
		assertEquals("a banner on the result", 1, bannersShown());
		assertEquals("the game's icon", View.VISIBLE, shown(3));
		String round = logs().substring(before);
		// The not-ready line must come before the more-apps line, so the fallback order is part of
		// the test. An interstitial reload must appear too.
		int mobileCore = round.indexOf("MobileCore: showInterstitial: not ready");
		int moreApps = round.indexOf("homesdk: showInterstitialAd moreapp gamewallet: shown");
		assertTrue(round, mobileCore >= 0 && moreApps > mobileCore);
		assertTrue("AdMob reloads after its turn", round.contains("AdMob: loadAd YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"));
	}
}
