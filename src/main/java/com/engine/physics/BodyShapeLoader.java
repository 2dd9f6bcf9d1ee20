/*
 * Parses a box2d-editor JSON file once, in the constructor, into named body models, each an origin
 * and a list of point polygons. attachFixture later turns one model into Box2D fixtures on a given
 * body. The parsed model is kept, shared through getModel(), and not changed after construction.
 */
package com.engine.physics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the bodies of a box2d-editor file: each has an origin and convex polygons whose points are
 * in units of the body's width.
 */
public class BodyShapeLoader {
    public static class BodyModel {
        public final Vector2 origin = new Vector2();
        /**
         * Each entry holds one polygon's points, in the file's order and units.
         */
        final ArrayList<Vector2[]> polygons = new ArrayList<>();
    }

    public static class Model {
        public final HashMap<String, BodyModel> bodies = new HashMap<>();
    }

    private final Model model = new Model();

    public BodyShapeLoader(FileHandle file) {
        for (JsonValue body : new JsonReader().parse(file).get("rigidBodies")) {
            BodyModel bodyModel = new BodyModel();
            JsonValue origin = body.get("origin");
            bodyModel.origin.set(origin.getFloat("x"), origin.getFloat("y"));
            for (JsonValue polygon : body.get("polygons")) {
                Vector2[] points = new Vector2[polygon.size];
                for (int i = 0; i < points.length; i++) {
                    points[i] = new Vector2(polygon.get(i).getFloat("x"), polygon.get(i).getFloat("y"));
                }
                bodyModel.polygons.add(points);
            }
            // A later body with the same name replaces the earlier one in the map.
            model.bodies.put(body.getString("name"), bodyModel);
        }
    }

    public Model getModel() {
        return model;
    }

    /**
     * Adds one fixture a polygon: its points times scale, less the origin times scale.
     */
    public void attachFixture(Body body, String name, FixtureDef fixtureDef, float scale) {
        // A name not in the file gives null here, and the loop then throws NullPointerException.
        BodyModel bodyModel = model.bodies.get(name);
        for (Vector2[] polygon : bodyModel.polygons) {
            float[] vertices = new float[polygon.length * 2];
            for (int i = 0; i < polygon.length; i++) {
                // Worked example with origin (0.5, 0.25) and scale 2: the point (1, 1) becomes ((1
                // - 0.5) * 2, (1 - 0.25) * 2) = (1, 1.5).
                vertices[2 * i] = (polygon[i].x - bodyModel.origin.x) * scale;
                vertices[2 * i + 1] = (polygon[i].y - bodyModel.origin.y) * scale;
            }
            PolygonShape shape = new PolygonShape();
            shape.set(vertices);
            // The same fixtureDef serves every polygon, so all fixtures share its density,
            // friction and other settings.
            fixtureDef.shape = shape;
            body.createFixture(fixtureDef);
            // createFixture copies the shape into the fixture, so each pass's native shape can be
            // freed here.
            shape.dispose();
        }
    }
}
