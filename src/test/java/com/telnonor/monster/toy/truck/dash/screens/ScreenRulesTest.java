/*
 * Checks under Robolectric that a finished run replaces the high score only when its distance
 * beats the stored best. Every finished run still adds its distance to the point total.
 */
package com.telnonor.monster.toy.truck.dash.screens;

import static com.telnonor.monster.toy.truck.dash.RulesHelper.*;
import static org.junit.Assert.*;

import com.telnonor.monster.toy.truck.dash.GameSettings;
import com.telnonor.monster.toy.truck.dash.level.Level;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {
	/**
	 * Sets the run's distance through reflection, then calls setState with 3, which the asserts
	 * below show scores the run.
	 */
	private static void finishRun(PlayScreen s, int distance) throws Exception {
		((Level) get(s, "run")).progress = distance;
		call(s, "setState", 3);
	}

	@Test
	public void onlyAStrictlyHigherDistanceIsANewBest() throws Exception {
		menu();
		PlayScreen s = (PlayScreen) screen();
		GameSettings g = settings();
		g.setHighScore(50);
		finishRun(s, 51);
		assertEquals(51, g.getHighScore());
		assertEquals(51, prefs().getInteger("HIGH_SCORE"));
		assertTrue(get(s, "newHighScore"));
		call(s, "setState", 0);
		finishRun(s, 51); // a tie
		assertFalse(get(s, "newHighScore"));
		assertEquals(51, g.getHighScore());
		// Both runs of 51 count: 51 + 51 = 102, though only the first raised the best.
		assertEquals(102, prefs().getInteger("TOTAL_POINT"));
	}
}
