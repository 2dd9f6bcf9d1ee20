/*
 * Base for the terrain pieces. Subclasses lay out points in generate, then keep a sliding window
 * of edges as the ground advances. addEdge creates each edge fixture on the one body and queues it
 * in fixtures. appendPoint removes the oldest edge, adds a new one from cursor, shifts xs and ys
 * left by one and feeds the mesh. The base generate and extendTo do nothing, and heightAt returns
 * 0.
 */
package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.engine.screen.UiLayer;
import com.game.render.SpriteRenderer;
import com.game.render.TrailRenderer;
import com.telnonor.monster.toy.truck.dash.GameAssets;

import java.util.ArrayList;

public class Terrain {
    public interface EdgeListener{ void onSegment(float x1, float y1, float x2, float y2); void onSpawn(); }
    EdgeListener listener;

    public float[] xs;
    public float[] ys;
    protected int pointCount;

    protected float startX;
    protected float startY;
    protected float cursorX = 0.0f;
    protected float cursorY = 0.0f;
    /**
     * Lowest point height; upload and appendPoint draw the mesh floor 10 below it.
     */
    public float baseY = 0.0f;

    protected TrailRenderer mesh;
    public boolean started;
    public boolean stopped;

    protected GameAssets assets = GameAssets.getInstance();

    protected ArrayList<Fixture> fixtures = new ArrayList<Fixture>();

    protected Body body;
    protected float minStep;
    protected float maxStep;

    protected float stepWidth = 40.0f;

    /**
     * End of the outline; each new edge starts here.
     */
    protected Vector2 cursor = new Vector2();

    public void generate(World world, float startX, float startY){

    }

    public void reset(){
        stopped = false;
        cursor.setZero();
    }

    public final void addEdge(Vector2 start, Vector2 end, String userData) {
        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(start, end);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = edgeShape;
        fixtureDef.friction = 0.01f;
        fixtureDef.filter.categoryBits = assets.categoryBitTwo;
        // Edges are categoryBitTwo and collide with categoryBitOne and categoryBitFour objects.
        // body must exist before this is called.
        fixtureDef.filter.maskBits = (short) (assets.categoryBitOne | assets.categoryBitFour);
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(userData);
        // Fixtures are queued in creation order, so appendPoint can drop the oldest.
        fixtures.add(fixture);
        // The fixture keeps its own copy of the shape, so the EdgeShape can be disposed.
        edgeShape.dispose();
    }

    protected final void upload(){
        mesh.setPathX(xs);
        mesh.setPathY(ys);
        mesh.rebuild(baseY - 10.0f);
    }

    public void appendPoint(float x, float y, String userData) {
        // drop the oldest edge and attach a new one at the end
        Fixture oldest = fixtures.remove(0);
        body.destroyFixture(oldest);
        addEdge(cursor, new Vector2(x,y), userData);
        cursor.set(x, y);

        for(int i = 0; i < xs.length - 1; i++){
            xs[i] = xs[i + 1];
            ys[i] = ys[i + 1];
            // baseY is only lowered here, so it can stay below the window after the lowest point
            // has scrolled out.
            baseY = Math.min(baseY, ys[i]);
        }
        xs[xs.length - 1] = x;
        ys[xs.length - 1] = y;
        baseY = Math.min(baseY, y);

        mesh.setPathX(xs);
        mesh.setPathY(ys);
        mesh.advance(baseY - 10.0f);
    }

    public void extendTo(float x){

    }

    public void render(OrthographicCamera camera){
        // The UI batch is ended while the mesh draws through its own renderer with the camera
        // matrix, then restarted for later sprite drawing.
        UiLayer.batch.end();
        renderer.setTransform(camera.combined);
        renderer.begin();
        mesh.draw(renderer);
        renderer.end();
        UiLayer.batch.begin();
    }

    private SpriteRenderer renderer = new SpriteRenderer();

    public float heightAt(float x){ return 0.0f; }

    public Vector2 getCursor() {
        return cursor;
    }
}
