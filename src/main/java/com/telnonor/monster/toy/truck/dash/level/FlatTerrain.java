/*
 * Lays out flat ground: five points at the start height, 10 to 21 units apart, become chained
 * Box2D edges and a ground mesh. extendTo then adds one point ahead per call. appendPoint reports
 * each new point to the listener before the base class drops the oldest edge, so the edge count
 * and the xs and ys arrays keep a fixed size.
 */
package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.game.render.TrailRenderer;

import java.util.ArrayList;

public final class FlatTerrain extends Terrain{
    public FlatTerrain(){ minStep = 10.0f; maxStep = 21.0f; }

    @Override
    public final void generate(World world, float startX, float startY) {
        this.startX = startX;
        this.startY = startY;

        ArrayList<Vector2> waypoints = new ArrayList<Vector2>();
        cursorX = this.startX;
        cursorY = this.startY;
        for(int i = 0; i < 5; i++){
            waypoints.add(new Vector2(cursorX, cursorY));
            cursorX += MathUtils.random(minStep, maxStep);
            cursorY = this.startY;
        }
        buildEdges(world, waypoints);

        baseY = this.startY;

        // The arrays and mesh are sized only on the first call; every call builds exactly five
        // points, so later calls reuse them.
        if(mesh == null){
            pointCount = waypoints.size();
            xs = new float[pointCount];
            ys = new float[pointCount];
            mesh = new TrailRenderer(assets.groundTexture, pointCount + 2, stepWidth);
        }

        for(int i = 0; i < pointCount; i++) {
            xs[i] = waypoints.get(i).x;
            ys[i] = waypoints.get(i).y;
            // baseY ends as the lowest point height; upload puts the mesh floor 10 below it.
            baseY = Math.min(baseY, ys[i]);
        }
        upload();
    }

    @Override
    public final void reset(){
        super.reset();
        fixtures.clear();
        if(body != null){
            // Iterates a copy, since destroyFixture removes entries from the body's live fixture
            // list.
            for(Fixture fixture : new Array<Fixture>(body.getFixtureList())){
                body.destroyFixture(fixture);
            }
        }
    }

    private void buildEdges(World world, ArrayList<Vector2> waypoints) {
        if(this.body == null){
            body = world.createBody(new BodyDef());
        }else{
            fixtures.clear();
            for(Fixture fixture : new Array<Fixture>(this.body.getFixtureList())){
                this.body.destroyFixture(fixture);
            }
        }
        cursor.set(waypoints.get(0));
        for(int i = 1; i < waypoints.size(); i++){
            Vector2 next = waypoints.get(i);
            addEdge(cursor, next, "ground");
            // on the very first terrain the opening segments are not reported
            if(listener != null && (startX != 0.0f || i > 3)){
                // With startX 0 only the last edge (i == 4) is reported; any other start reports
                // all four edges.
                listener.onSegment(cursor.x, cursor.y, next.x, next.y);
            }
            cursor.set(next);
        }
    }

    @Override
    public final void appendPoint(float x, float y, String userData) {
        if(listener != null){
            // Reported before super.appendPoint, which moves cursor to (x, y) and would make the
            // segment zero length.
            listener.onSegment(cursor.x, cursor.y, x, y);
        }
        super.appendPoint(x, y, userData);
    }

    @Override
    public final void extendTo(float x) {
        // Adds at most one point per call, and only once the end is less than 12 units ahead of x.
        if(!stopped && cursor.x < x + 12){
            float px = cursor.x + MathUtils.random(minStep, maxStep);
            float py = this.startY;
            appendPoint(px, py, "ground");
            cursor.set(px,py);
        }
    }

    @Override
    public final float heightAt(float x) {
        // linear interpolation between the neighbouring points
        for(int i = 1; i < xs.length; i++){
            // Uses the first point to the right of x; for x before xs[0] this extrapolates along
            // the first segment. Example: points (0, 0) and (10, 5) with x = 4 give 0 + 5 * 4 / 10
            // = 2.
            if(xs[i] > x){
                float sh = ys[i] - ys[i-1];
                float l = xs[i] - xs[i-1];
                float f = (x - xs[i-1]);
                float d = sh * (f / l);
                return ys[i-1] + d;
            }
        }
        // Past the last point the height stays at the last y; empty arrays give 0.
        return ys.length > 0 ? ys[ys.length - 1] : 0.0f;
    }
}
