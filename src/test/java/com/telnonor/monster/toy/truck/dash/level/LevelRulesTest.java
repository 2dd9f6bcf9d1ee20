/*
 * Checks terrain and level geometry in a fresh Box2D world with gravity -10. It covers
 * interpolated heights on flat and ramp tracks, the sliding point window of appendPoint, and that
 * regenerating or resetting leaves no stale edge fixtures. It also checks wheel sprite placement
 * and the switch between tracks every 500 units of camera travel.
 */
package com.telnonor.monster.toy.truck.dash.level;

import static com.telnonor.monster.toy.truck.dash.RulesHelper.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
	private World world;

	@Before
	public void start() {
		menu(); // assets, the GL stand-in and Box2D are ready
		world = new World(new Vector2(0, -10), false);
	}

	@Test
	public void flatHeightInterpolatesBetweenPoints() {
		FlatTerrain t = new FlatTerrain();
		// Generated at y 3, the flat height just past the second point is 3.
		t.generate(world, 0, 3);
		assertEquals(3, t.heightAt(t.xs[1] + 1), 0);
		// With points set by hand, height is linear between them. 5 lies halfway from (0,0) to
		// (10,10), giving 5, and 20 lies halfway from (10,10) to (30,-10), giving 0.
		t.xs = new float[] {0, 10, 30};
		t.ys = new float[] {0, 10, -10};
		assertEquals(5, t.heightAt(5), 1e-5);
		assertEquals(10, t.heightAt(10), 1e-5);
		assertEquals(0, t.heightAt(20), 1e-5);
		assertEquals(-10, t.heightAt(40), 0); // past the end: the last point
	}

	@Test
	public void rampHeightFollowsTheTopsOverPits() {
		RampTerrain t = new RampTerrain();
		t.generate(world, 100, 0);
		List<Vector2> tops = get(t, "topPoints");
		Vector2 a = tops.get(1), b = tops.get(2), c = tops.get(3);
		// the path drops into a pit floor 20 below between a and b
		int floor = 0;
		while (t.xs[floor] != a.x || t.ys[floor] != a.y - 20) floor++;
		assertEquals(b.x, t.xs[floor + 1], 0);
		assertEquals((a.y + b.y) / 2, t.heightAt((a.x + b.x) / 2), 1e-4);
		assertEquals((b.y + c.y) / 2, t.heightAt((b.x + c.x) / 2), 1e-4);
		// 50 units past the 14th top, the height is that top's y.
		assertEquals(tops.get(13).y, t.heightAt(tops.get(13).x + 50), 0);
	}

	@Test
	public void appendPointKeepsTheWindowAndShiftsLeft() {
		FlatTerrain t = new FlatTerrain();
		t.generate(world, 0, 0);
		float[] xs = t.xs.clone(), ys = t.ys.clone();
		int n = xs.length, edges = t.fixtures.size();
		// Appending 15 past the last point keeps n points. Each point shifts left by one, the new
		// point is last and is the cursor, and the body keeps the same number of edges.
		t.appendPoint(xs[n - 1] + 15, -2, "ground");
		assertEquals(n, t.xs.length);
		for (int i = 0; i < n - 1; i++) {
			assertEquals(xs[i + 1], t.xs[i], 0);
			assertEquals(ys[i + 1], t.ys[i], 0);
		}
		assertEquals(xs[n - 1] + 15, t.xs[n - 1], 0);
		assertEquals(-2, t.ys[n - 1], 0);
		assertEquals(edges, t.body.getFixtureList().size);
		assertEquals(new Vector2(xs[n - 1] + 15, -2), t.getCursor());
	}

	@Test
	public void regenerateAndResetDropEveryOldEdge() {
		for (Terrain t : new Terrain[] {new FlatTerrain(), new RampTerrain()}) {
			t.generate(world, 0, 0);
			// A second generate at a new start must leave only its own fixtures on the body, and
			// reset must remove them all.
			t.generate(world, 100, -5);
			assertEquals(t.fixtures.size(), t.body.getFixtureList().size);
			t.reset();
			assertEquals(0, t.body.getFixtureList().size);
		}
	}

	@Test
	public void wheelsAreCentredOnTheirOffsets() {
		Bunny b = new Bunny(world, new Vector2(5, 5));
		Sprite w = ((Sprite[]) get(b, "wheels"))[1];
		// The expected centre is the body position plus the second wheel's offset. The sprite's
		// centre must match it within 1e-4.
		Vector2 c = b.getPosition().cpy().add(((Vector2[]) get(b, "wheelOffsets"))[1]);
		assertEquals(c.x, w.getX() + w.getWidth() / 2, 1e-4);
		assertEquals(c.y, w.getY() + w.getHeight() / 2, 1e-4);
	}

	@Test
	public void trackSwitchesAfter500UnitsAndTheNextActivates() {
		Level l = new Level();
		Camera camera = get(l, "camera");
		set(l, "distanceSinceSwitch", 496f);
		set(l, "lastCameraX", camera.position.x - 3);
		l.step(1 / 60f);
		assertFalse(l.ramping);
		set(l, "distanceSinceSwitch", 499f);
		set(l, "lastCameraX", camera.position.x - 3);
		Terrain old = get(l, "track");
		l.step(1 / 60f);
		assertEquals(2f, (float) get(l, "distanceSinceSwitch"), 1e-3); // the overshoot carries over
		assertTrue(l.ramping);
		assertTrue(old.stopped);
		assertNotNull(get(l, "ground"));
		assertEquals(1, (int) get(l, "trackIndex"));
		// the old track is passed and the camera tilted: the next track activates
		set(l, "tiltAngle", 25f);
		camera.position.x += 1000;
		float prevY = old.getCursor().y;
		l.step(1 / 60f);
		// trackIndex is now 1, so the next track is trackOrder[1]. It must start at nextX and at
		// the old track's last y, so the road has no step.
		int next = ((int[]) get(l, "trackOrder"))[1];
		assertEquals(next, (int) get(l, "trackType"));
		Terrain track = get(l, "track");
		assertSame(((Terrain[]) get(l, "tracks"))[next], track);
		assertEquals(l.nextX, track.startX, 0);
		assertEquals(prevY, track.startY, 0);
		assertFalse(track.stopped);
	}
}
