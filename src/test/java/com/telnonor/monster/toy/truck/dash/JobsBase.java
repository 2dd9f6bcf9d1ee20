// Shared by the job tests: starts AndroidLauncher on the stand-in device and waits for the menu,
// and reads what a player (or the ad and games stand-ins, through their logs) can see.
package com.telnonor.monster.toy.truck.dash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.engine.core.GameScreen;
import com.telnonor.monster.toy.truck.dash.device.Device;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

abstract class JobsBase {
	static final int MENU = 0, PLAY = 1, PAUSE = 2, RESULT = 3;
	static final String STORE = "market://details?id=com.telnonor.monster.toy.truck.dash";

	Device d;
	GameScreen game;

	@Before
	public void clearLogs() {
		ShadowLog.clear(); // the logs outlive a test
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Bunny", 0);
	}

	/** A player past the first runs, who gets no help overlay on Play. */
	static void returningPlayer() {
		prefs().edit().putInt("NO_OF_COMPLETION", 4).commit();
	}

	/** Starts the launcher and plays frames until the splash hands over to the menu. */
	Device launch() {
		d = RulesHelper.menu();
		game = (GameScreen) d.launcher.getApplicationListener();
		assertEquals(MENU, state());
		return d;
	}

	static Object field(Object o, String name) {
		return RulesHelper.get(o, name);
	}

	Object screen() {
		return game.getUiLayer();
	}

	/** PlayScreen's state: 0 menu, 1 play, 2 pause, 3 result. */
	int state() {
		return (Integer) field(screen(), "state");
	}

	Object run() {
		return field(screen(), "run");
	}

	Body truck() {
		return (Body) field(field(run(), "bunny"), "body");
	}

	/** The distance label's text, as shown. */
	String distance() {
		return (String) field(field(screen(), "distanceLabel"), "text");
	}

	/** Plays until the run ends by itself (at most 60 s) and checks that the result shows. */
	void endRun() {
		long end = System.currentTimeMillis() + 60_000;
		while (state() == PLAY && System.currentTimeMillis() < end) d.play(0.1f);
		assertEquals("the run ends on the result screen", RESULT, state());
	}

	/** Visibility of the launcher's root children: 0 game view, 1 and 2 banners, 3 and 4 icons. */
	int shown(int child) {
		return ((ViewGroup) d.view().getParent()).getChildAt(child).getVisibility();
	}

	int bannersShown() {
		return (shown(1) == View.VISIBLE ? 1 : 0) + (shown(2) == View.VISIBLE ? 1 : 0);
	}

	static boolean sameImage(Sprite a, Sprite b) {
		return a.getTexture() == b.getTexture() && a.getRegionX() == b.getRegionX()
				&& a.getRegionY() == b.getRegionY();
	}

	void offline() {
		shadowOf((ConnectivityManager) d.launcher.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** What the SDK stand-ins logged so far, one "tag: message" a line. */
	static String logs() {
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.matches("AdMob|Chartboost|Flurry|MobileCore|homesdk|Games|GameHelper"))
				b.append(item.tag).append(": ").append(item.msg).append('\n');
		}
		return b.toString();
	}
}
