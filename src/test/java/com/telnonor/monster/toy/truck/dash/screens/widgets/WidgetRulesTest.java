/*
 * Drives the menu's rate prompt and help screen with taps on the Device from menu(), reading
 * private fields through RulesHelper's get. It checks when a tap opens the store, when it only
 * closes the prompt, and how the help arrows and close button act on each page.
 */
package com.telnonor.monster.toy.truck.dash.screens.widgets;

import static com.telnonor.monster.toy.truck.dash.RulesHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import com.badlogic.gdx.math.Rectangle;
import com.engine.ui.SpriteButton;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
	/**
	 * True only after a store tap has stored RATED; false while it was never written.
	 */
	private static boolean rated() {
		return prefs().getBoolean("RATED", false);
	}

	@Test
	public void ratePromptIgnoresTapsInItsFirstSecond() {
		Device d = menu();
		TimedButton t = GameAssets.getInstance().ratePrompt;
		t.setActive(true);
		// Within the first second after setActive, an icon tap neither closes the prompt nor
		// starts an activity; update(1f) then moves past that second.
		tap(d, t.icon);
		assertTrue(get(t, "active"));
		assertNull(shadowOf(d.launcher).getNextStartedActivity());
		t.update(1f);
		tap(d, t.icon);
		assertFalse(get(t, "active"));
		Intent store = shadowOf(d.launcher).getNextStartedActivity();
		assertEquals("market://details?id=com.telnonor.monster.toy.truck.dash", store.getDataString());
		assertTrue(rated());
	}

	@Test
	public void onlyAnOpenedStoreFromTheIconMarksRated() {
		Device d = menu();
		TimedButton t = GameAssets.getInstance().ratePrompt;
		Rectangle icon = t.icon.getBoundingRectangle();
		// (2, 2) is first shown to lie off the icon, so the tap below takes the close-only path.
		assertFalse(icon.contains(2, 2));
		t.setActive(true);
		t.update(1f);
		d.tap(2, 2); // off the icon: closes only
		assertFalse(get(t, "active"));
		t.setActive(true);
		t.update(1f);
		// With no active network the icon tap still closes the prompt, but no store starts and
		// RATED stays false.
		shadowOf(d.launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(d, t.icon); // offline: the store does not open
		assertFalse(get(t, "active"));
		assertNull(shadowOf(d.launcher).getNextStartedActivity());
		assertFalse(rated());
	}

	private static HelpScreen help(Device d) {
		Object menu = screen();
		tap(d, get(menu, "helpButton"));
		return get(menu, "helpScreen");
	}

	/**
	 * Index 0 pages back and index 1 forward, as the page asserts show.
	 */
	private static void tapArrow(Device d, HelpScreen h, int i) {
		tap(d, ((SpriteButton[]) get(h, "arrows"))[i]);
	}

	@Test
	public void helpFirstPageHasNoPreviousAndNoClose() {
		Device d = menu();
		HelpScreen h = help(d);
		tapArrow(d, h, 0);
		assertEquals(0, (int) get(h, "page"));
		// On page 0 close does nothing: the layer stays active and in its manager.
		tap(d, get(h, "closeButton"));
		assertTrue(h.isActive());
		assertTrue(h.manager.getLayers().contains(h));
		tapArrow(d, h, 1);
		tapArrow(d, h, 0);
		tapArrow(d, h, 0); // back on page 0: no previous again
		assertEquals(0, (int) get(h, "page"));
	}

	@Test
	public void helpClosesOnlyOnTheLastPageAndPagingBackReenablesNext() {
		Device d = menu();
		HelpScreen h = help(d);
		tapArrow(d, h, 1);
		tapArrow(d, h, 1);
		assertEquals(2, (int) get(h, "page"));
		// Pages run 0 to 2, so a forward tap on page 2 keeps it there.
		tapArrow(d, h, 1); // no next on the last page
		assertEquals(2, (int) get(h, "page"));
		tapArrow(d, h, 0);
		assertEquals(1, (int) get(h, "page"));
		assertTrue(get(h, "hasNext"));
		tapArrow(d, h, 1);
		assertEquals(2, (int) get(h, "page"));
		tap(d, get(h, "closeButton"));
		assertFalse(h.isActive());
		assertFalse(h.manager.getLayers().contains(h));
	}
}
