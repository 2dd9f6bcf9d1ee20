/*
 * Generates descending ground broken by pits. Its 14 surface points alternate short level steps of
 * 3 to 5 units with gaps of 5 to 12 units that end 1 to 3 units lower. Each gap becomes a pit 20
 * deep with a floor edge tagged "obstacle". The physics edges and the mesh follow the full outline
 * in points, while heightAt follows only the surface in topPoints. extendTo keeps appending steps
 * and pits through appendPoint, which holds the edge count, the arrays and the topPoints size
 * fixed.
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

public final class RampTerrain extends Terrain {
    /**
     * Surface points without pit corners, read by heightAt; kept at 14 entries.
     */
    private ArrayList<Vector2> topPoints = new ArrayList<Vector2>();
    /**
     * Full outline including pit corners, from which xs and ys are filled.
     */
    ArrayList<Vector2> points = new ArrayList<Vector2>();

    public RampTerrain(){
        minStep = 5.0f;
        maxStep = 12.0f;
    }

    @Override
    public final void generate(World world, float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
        cursorX = this.startX;
        if(startX == 0){
            // On the first terrain the points start 10 units behind startX.
            cursorX -= 10;
        }
        cursorY = this.startY;

        topPoints.clear();
        points.clear();

        ArrayList<Vector2> waypoints = new ArrayList<Vector2>();
        for(int i = 0; i < 14; i++){
            waypoints.add(new Vector2(cursorX, cursorY));
            if(i % 2 != 0) {
                // random(-1, -3) yields a value between -3 and -1, so each gap ends 1 to 3 units
                // lower.
                cursorY += MathUtils.random(-1.0f, -3.0f);
                cursorX += MathUtils.random(minStep, maxStep);
            }else{
                if(startX == 0 && i == 2){
                    // On the first terrain the run after point 2 is a 40-unit level stretch
                    // instead of a 3-to-5 unit step.
                    cursorX += 40.0f;
                }else {
                    cursorX += MathUtils.random(minStep - 2, maxStep - 7);
                }
            }
        }
        topPoints.addAll(waypoints);
        buildEdges(world, waypoints);

        baseY = this.startY;

        // points holds 25 entries: 7 single steps plus 6 pits of 3 points each; point 0 itself is
        // not added.
        pointCount = points.size();
        waypoints.clear();
        waypoints.addAll(points);

        // The arrays are rebuilt on every call, while the mesh from the first call is kept; it
        // fits because the count is always 25.
        xs = new float[pointCount];
        ys = new float[pointCount];

        if(mesh == null){
            mesh = new TrailRenderer(assets.groundTexture, pointCount + 2, stepWidth);
        }
        for(int i = 0; i < pointCount; i++) {
            xs[i] = waypoints.get(i).x;
            ys[i] = waypoints.get(i).y;
            baseY = Math.min(baseY, ys[i]);
        }
        upload();
    }

    @Override
    public final void reset(){
        super.reset();
        fixtures.clear();
        if(body != null){
            // Iterates a copy, because destroyFixture edits the live fixture list.
            for(Fixture fixture : new Array<Fixture>(body.getFixtureList())){
                body.destroyFixture(fixture);
            }
        }
    }

    private void buildEdges(World world, ArrayList<Vector2> waypoints) {
        if(body == null){
            body = world.createBody(new BodyDef());
        }else{
            fixtures.clear();
            for(Fixture fixture : new Array<Fixture>(body.getFixtureList())){
                body.destroyFixture(fixture);
            }
        }
        cursor.set(waypoints.get(0));
        for(int i = 1; i < waypoints.size(); i++){
            Vector2 next = waypoints.get(i);
            if(i % 2 == 0) {
                // even steps drop into a pit 20 units deep before rising to the next point
                Vector2 nextBottom = new Vector2(cursor.x, cursor.y - 20);
                points.add(nextBottom);
                addEdge(cursor, nextBottom, "ground");
                cursor.set(nextBottom);

                nextBottom = new Vector2(next.x, next.y - 20);
                points.add(nextBottom);
                // Only the pit floor is tagged "obstacle"; the walls and the surface are "ground".
                addEdge(cursor, nextBottom, "obstacle");
                cursor.set(nextBottom);

                points.add(next);
                addEdge(cursor, next, "ground");
                cursor.set(next);
            }else{
                points.add(next);
                addEdge(cursor, next, "ground");
                cursor.set(next);
            }
        }
    }

    /**
     * Counts extendTo additions: odd counts add a pit and even counts add a level step, continuing
     * the alternation from generate.
     */
    int extendCount = 0;
    Vector2 nextPoint = new Vector2();
    @Override
    public final void extendTo(float x) {
        // Adds one pit or step per call, only once the end is less than 30 units ahead of x.
        if(!stopped && cursor.x < x + 30){
            extendCount++;
            if(extendCount % 2 != 0) {
                nextPoint.x = cursor.x + MathUtils.random(minStep, maxStep);
                // Each new pit lowers the surface by 1 to 6 units.
                cursorY += MathUtils.random(-1.0f, -6.0f);
                nextPoint.y = cursorY;
                // Reuses the oldest surface vector as the new tail, keeping topPoints at 14
                // entries without allocating.
                Vector2 topTail = topPoints.remove(0);
                topTail.set(nextPoint);
                topPoints.add(topTail);
                // Three appendPoint calls trace the pit: down the near wall, across the floor, and
                // up to the new surface point. Each call drops one old edge and one array entry.
                appendPoint(cursor.x, nextPoint.y - 20, "ground");
                appendPoint(nextPoint.x, nextPoint.y - 20, "obstacle");
                appendPoint(nextPoint.x, nextPoint.y, "ground");
            }else{
                nextPoint.x = cursor.x + MathUtils.random(minStep - 2, maxStep - 7);
                nextPoint.y = cursorY;
                appendPoint(nextPoint.x, nextPoint.y, "ground");
            }
        }
    }

    @Override
    public final float heightAt(float x) {

        // Interpolates along the surface. Example: last (0, 0) and next (10, -2) with x = 5 give
        // -2 * 5 / 10 + 0 = -1.
        Vector2 last = topPoints.get(0);

        for(int i = 1; i < topPoints.size(); i++){
            Vector2 next = topPoints.get(i);
            if(next.x > x){
                float sh = next.y - last.y;
                float l = next.x - last.x;
                float f = (x - last.x);
                float d = sh * (f / l);
                return d + last.y;
            }
            last = next;
        }
        // Past the last surface point the height holds at that point's y.
        return topPoints.size() > 0 ? topPoints.get(topPoints.size() - 1).y : 0.0f;
    }
}
