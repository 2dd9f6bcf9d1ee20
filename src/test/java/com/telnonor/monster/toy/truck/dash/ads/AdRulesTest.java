/*
 * Checks when a finished round shows the rate prompt instead of a full-screen ad, and that the
 * rate dialog refuses touches while it fades. ads() reaches the menu and replaces the AdManager's
 * private bridge with a dynamic proxy. The proxy appends each call's method name and arguments to
 * calls, returning false for boolean methods and null otherwise. Tests then read exactly what
 * AdManager asked of the bridge.
 */
package com.telnonor.monster.toy.truck.dash.ads;

import static com.telnonor.monster.toy.truck.dash.RulesHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;
import com.telnonor.monster.toy.truck.dash.device.Device;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
	private final StringBuilder calls = new StringBuilder();

	/** The game's AdManager, its bridge replaced by one that records the calls. */
	private AdManager ads() {
		menu();
		AdManager ads = settings().ads;
		set(ads, "bridge", Proxy.newProxyInstance(AdService.class.getClassLoader(), new Class<?>[] {AdService.class},
				(p, m, a) -> {
					// Arguments are written with Arrays.toString, so showFullscreenAd(1) is
					// recorded as "showFullscreenAd[1]".
					calls.append(m.getName()).append(a == null ? "" : Arrays.toString(a));
					return m.getReturnType() == boolean.class ? false : null;
				}));
		return ads;
	}

	private static boolean promptActive() {
		return get(GameAssets.getInstance().ratePrompt, "active");
	}

	@Test
	public void ratePromptReplacesTheAdOnCompletions6_11_16() {
		AdManager ads = ads();
		GameSettings s = settings();
		// At 6, 11 and 16 completions, with the prompt reset each time, the prompt opens and
		// completions rise by one. adCount stays 0 and the bridge gets no call.
		for (int done : new int[] {6, 11, 16}) {
			set(s, "completions", done);
			GameAssets.getInstance().ratePrompt.setActive(false);
			ads.onRoundComplete();
			assertTrue(promptActive());
			assertEquals(done + 1, s.getCompletions());
		}
		assertEquals(0, (int) get(ads, "adCount"));
		assertEquals("", calls.toString());
	}

	@Test
	public void adShownWhenThePromptIsNotDue() {
		AdManager ads = ads();
		GameSettings s = settings();
		// Each case blocks the prompt in a different way. The argument to showFullscreenAd rises
		// from 1 to 5 over the five rounds, one per ad shown.
		int[] done = {1, 7, 6, 11, 16};
		for (int i = 0; i < done.length; i++) {
			set(s, "completions", done[i]);
			s.setOnline(i != 2); // 6: offline at the last check
			if (i == 3) s.markRateLater(); // 11: put off with Later
			if (i == 4) {
				set(s, "rateLater", false);
				s.markRated(); // 16: rated
			}
			calls.setLength(0);
			ads.onRoundComplete();
			assertEquals("completions " + done[i], "showFullscreenAd[" + (i + 1) + "]", calls.toString());
			assertEquals(done[i] + 1, s.getCompletions());
			assertFalse(promptActive());
		}
	}

	private static float[] center(RatePopup p, String button) {
		// Reads the sprite inside the named button by reflection and returns the centre of its
		// bounding box.
		Rectangle r = ((Sprite) get(get(p, button), "sprite")).getBoundingRectangle();
		return new float[] {r.x + r.width / 2, r.y + r.height / 2};
	}

	@Test
	public void rateDialogIgnoresTouchesWhileFading() {
		Device d = menu();
		RatePopup p = GameAssets.getInstance().rateDialog.popup;
		float[] later = center(p, "laterButton"), rate = center(p, "rateButton");
		p.show();
		// At 0.2 s into the fade-in, touches are refused and a rating is still wanted. At 0.3 s in
		// all the dialog is shown and takes a press.
		p.update(0.2f); // fading in
		assertFalse(p.touchDown(later[0], later[1], 0));
		assertFalse(p.touchUp(later[0], later[1], 0));
		assertTrue(settings().shouldPromptRate());
		p.update(0.1f); // shown
		assertTrue(p.touchDown(rate[0], rate[1], 0));
		p.show(); // as back does: fading out before the release
		// The release during the fade-out is refused, so no store opens and RATED stays false.
		// After 0.25 s more the dialog is gone.
		assertFalse(p.touchUp(rate[0], rate[1], 0));
		assertTrue(p.isShowing());
		assertNull(shadowOf(d.launcher).getNextStartedActivity());
		assertFalse(prefs().getBoolean("RATED", false));
		p.update(0.25f);
		assertFalse(p.isShowing());
	}
}
