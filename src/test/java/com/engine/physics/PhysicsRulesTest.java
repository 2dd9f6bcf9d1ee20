/*
 * Builds a one-body file with two triangles that split a unit square and attaches it at scale 2 to
 * a body in a zero-gravity world. It then compares the resulting fixture shapes with points
 * computed by hand.
 */
package com.engine.physics;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric, so Box2D's natives load in the same class loader as in the game's tests.
@RunWith(RobolectricTestRunner.class)
public class PhysicsRulesTest {
	@Test
	public void oneFixturePerPolygonScaledLessTheOrigin() throws Exception {
		File file = File.createTempFile("body", ".json");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "{rigidBodies:[{name:box,origin:{x:0.5,y:0.25},polygons:["
				+ "[{x:0,y:0},{x:1,y:0},{x:1,y:1}],[{x:0,y:0},{x:1,y:1},{x:0,y:1}]]}]}");
		World world = new World(new Vector2(), false);
		Body body = world.createBody(new BodyDef());
		new BodyShapeLoader(new FileHandle(file)).attachFixture(body, "box", new FixtureDef(), 2f);
		// A set of point sets, since neither the fixture list's order nor each shape's vertex
		// order is relied upon.
		Set<Set<String>> shapes = new HashSet<>();
		for (Fixture f : body.getFixtureList()) {
			PolygonShape shape = (PolygonShape) f.getShape();
			Set<String> points = new HashSet<>();
			Vector2 v = new Vector2();
			for (int i = 0; i < shape.getVertexCount(); i++) {
				shape.getVertex(i, v);
				// Rounding to hundredths turns float results into exact strings; -1.0 becomes
				// -100.
				points.add(Math.round(v.x * 100) + "," + Math.round(v.y * 100));
			}
			shapes.add(points);
		}
		assertEquals(2, body.getFixtureList().size);
		// Each point is (p - origin) * 2: (0, 0) gives (-1, -0.5), written -100,-50, and (1, 1)
		// gives (1, 1.5), written 100,150.
		assertEquals(Set.of(Set.of("-100,-50", "100,-50", "100,150"), Set.of("-100,-50", "100,150", "-100,150")), shapes);
		world.dispose();
	}
}
