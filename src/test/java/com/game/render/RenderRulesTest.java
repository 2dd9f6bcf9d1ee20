/*
 * Loads the game assets through menu(), then checks TrailRenderer's vertex array. rebuild writes
 * one quad per path step; advance moves the quads down one slot and writes only the last.
 */
package com.game.render;

import static com.telnonor.monster.toy.truck.dash.RulesHelper.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderRulesTest {
	/** The x,y corners of quad q. */
	private static String quad(float[] v, int q) {
		StringBuilder s = new StringBuilder();
		// Vertices are 5 floats and quads 4 vertices, so quad q starts at q * 20; only x and y are
		// read.
		for (int k = 0; k < 4; k++) s.append(Math.round(v[q * 20 + k * 5]) + "," + Math.round(v[q * 20 + k * 5 + 1]) + " ");
		return s.toString().trim();
	}

	@Test
	public void rebuildWritesAQuadPerStepAndAdvanceShiftsByOne() {
		menu();
		Texture texture = GameAssets.getInstance().groundTexture;
		TrailRenderer trail = new TrailRenderer(texture, 3, 40f);
		trail.setPathX(new float[] {0, 10, 20});
		trail.setPathY(new float[] {0, 5, -5});
		// -20 is the bottom edge: each quad runs from a path point down to y = -20 and across to
		// the next point.
		trail.rebuild(-20);
		float[] v = get(trail, "vertices");
		// 3 quads of 20 floats each, one quad slot per path point.
		assertEquals(60, v.length);
		assertEquals("0,0 0,-20 10,-20 10,5", quad(v, 0));
		assertEquals("10,5 10,-20 20,-20 20,-5", quad(v, 1));
		assertEquals("0,0 0,0 0,0 0,0", quad(v, 2)); // a 3-point path writes 2 quads
		assertEquals(10 / (texture.getWidth() / 40f), v[18], 1e-5); // u of the right side
		assertEquals(trail.maxV, v[4], 1e-5); // v at the first point's height
		float[] old = v.clone();
		trail.setPathX(new float[] {10, 20, 30});
		trail.setPathY(new float[] {5, -5, 2});
		trail.advance(-30);
		v = get(trail, "vertices");
		for (int i = 0; i < 40; i++) assertEquals(old[i + 20], v[i], 0);
		assertEquals("20,-5 20,-30 30,-30 30,2", quad(v, 2));
	}
}
