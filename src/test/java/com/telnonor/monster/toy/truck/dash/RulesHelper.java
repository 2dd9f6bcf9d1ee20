/*
 * Gives the rule tests shared helpers: reaching the menu, reading the current UI layer, settings
 * and prefs, tapping a sprite at its centre, and counting log lines. It also reads, writes or
 * calls private members by reflection. The tests call menu() before the other helpers, which read
 * Gdx state the running game provides.
 */
package com.telnonor.monster.toy.truck.dash;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.engine.core.GameScreen;
import com.telnonor.monster.toy.truck.dash.device.Device;
import com.telnonor.monster.toy.truck.dash.screens.PlayScreen;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.shadows.ShadowLog;

/** Shared by the rule tests: the game in its menu, private members, taps on sprites, log counts. */
public final class RulesHelper {
	/** Starts the device and plays frames until the splash hands over to the menu. */
	public static Device menu() {
		Device d = Device.start();
		// Frames run until the UI layer is a PlayScreen or 60 s of wall time pass. The assert then
		// fails a start that timed out instead of looping forever.
		long end = System.currentTimeMillis() + 60_000;
		while (!(screen() instanceof PlayScreen) && System.currentTimeMillis() < end) d.frame();
		assertTrue(screen() instanceof PlayScreen);
		return d.frames(2);
	}

	public static Object screen() {
		return ((GameScreen) Gdx.app.getApplicationListener()).getUiLayer();
	}

	public static GameSettings settings() {
		return GameSettings.getInstance();
	}

	public static Preferences prefs() {
		return Gdx.app.getPreferences("Bunny");
	}

	public static void tap(Device d, Sprite s) {
		Rectangle r = s.getBoundingRectangle();
		// Taps the centre of the sprite's bounding box. For example, a 100×50 box at (10,20) is
		// tapped at (60,45).
		d.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	public static int logs(String tag, String text) {
		// Counts the log entries under the tag whose message contains the text. A message with the
		// text twice still counts once.
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
	}

	private static Field field(Object o, String name) {
		// Walks from the object's class up through its superclasses, so inherited private fields
		// are found. The most derived match wins, and a missing field fails the test.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
		throw new AssertionError("no field " + name);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			return (T) field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static Object call(Object o, String name, Object... args) throws Exception {
		// Searches only methods declared on the object's own class. It matches by name and
		// argument count, not by type, and invokes the first match.
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new AssertionError("no method " + name);
	}
}
