/*
 * An endless flat road: a single edge body, 2 * halfWidth wide, slides along with x in extendTo.
 * Two sprites, the ground and a hill band behind it, move with the body and shift their texture
 * coordinates so the pattern appears fixed in the world. It also keeps a spawn position spawnX
 * ahead of x and reports each new one through the listener's onSegment. onSpawn fires when the
 * road first starts following x. heightAt is always startY.
 */
package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.engine.screen.UiLayer;

public final class RoadTerrain extends Terrain {
    float halfWidth;
    float layerOffset;
    Sprite hillSprite;
    Sprite groundSprite;
    float scrollU;
    float scrollOffset = 0.0f;
    private float spawnX;

    /**
     * Shifts u by delta / denom and sets u2 so the sprite spans halfWidth * 2 / denom texture
     * lengths; for example, halfWidth 32 with denom 12.8 gives 5. Deltas above 1 leave u
     * unchanged.
     */
    private void scrollSprite(Sprite sprite, float delta, float denom){
        if(delta > 1.0f) return;
        scrollU = sprite.getU();
        scrollU += delta / denom;
        sprite.setU(scrollU);
        sprite.setU2(scrollU + (halfWidth * 2.0f / denom));
    }

    @Override
    public final void reset() {
        super.reset();
        if(body != null){
            // Parks the body at (-100, -100) instead of destroying it; generate moves it back with
            // setTransform.
            body.setTransform(-100.0f, -100.0f, 0.0f);
        }
    }

    public RoadTerrain(float halfWidth, float layerOffset){
        this.halfWidth = halfWidth;
        this.layerOffset = layerOffset;

        groundSprite = new Sprite(assets.groundTexture);
        groundSprite.setSize(halfWidth * 2.0f, groundSprite.getHeight() / 40.0f);
        // A zero delta only sets u2, so the texture repeats across the sprite width.
        scrollSprite(groundSprite, 0.0f, 12.8f);

        hillSprite = new Sprite(assets.obstacleTexture);
        hillSprite.setSize(halfWidth * 2.0f, 3.2f);
        scrollSprite(hillSprite, 0.0f, 25.6f);
    }

    @Override
    public final void generate(World world, float startX, float startY) {
        if(startX == 0.0f){
            // The first road puts the first spawn point 20 units in; later roads start it 10 units
            // behind startX.
            spawnX = 20 + startX;
        }else {
            spawnX = startX - 10.0f;
        }
        this.startX = startX;
        this.startY = startY;

        groundSprite.setY(startY - groundSprite.getHeight());
        // The top of the hill band sits 2 + layerOffset above the road.
        hillSprite.setY(startY + 2.0f + layerOffset - hillSprite.getHeight());
        // Scroll tracking restarts from startX, so the next delta is measured from here.
        scrollOffset = startX;

        groundSprite.setX(startX - groundSprite.getWidth() / 2.0f);
        hillSprite.setX(startX - hillSprite.getWidth() / 2.0f);

        if(body != null){
            body.setTransform(startX, startY, 0.0f);
        }else {
            BodyDef bodyDef = new BodyDef();
            bodyDef.position.x = this.startX;
            bodyDef.position.y = this.startY;

            body = world.createBody(bodyDef);
            EdgeShape edgeShape = new EdgeShape();
            edgeShape.set(-halfWidth, 0, halfWidth, 0);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = edgeShape;
            fixtureDef.friction = 0.1f;
            fixtureDef.filter.categoryBits = assets.categoryBitTwo;
            fixtureDef.filter.maskBits = assets.categoryBitOne;
            Fixture fixture = body.createFixture(fixtureDef);
            fixture.setUserData("ground");
            edgeShape.dispose();
            // started is set only here, when the body is first created.
            started = true;
        }
    }

    @Override
    public final float heightAt(float x) {
        return startY;
    }

    @Override
    public final void extendTo(float x) {
        // The road follows x only while x lies between the body's x and spawnX; since the body
        // then moves to x, later calls compare against that new position.
        if(x >= body.getPosition().x && spawnX > x){
            if(started) {
                listener.onSpawn();
                started = false;
            }
            body.setTransform(x, body.getPosition().y, 0.0f);
            float delta = x - scrollOffset;
            scrollOffset = x;
            // The ground texture shifts one u per 12.8 units and the hill one u per 25.6, so the
            // hill pattern scrolls at half the ground's rate.
            scrollSprite(groundSprite, delta, 12.8f);
            scrollSprite(hillSprite, delta, 25.6f);
            groundSprite.setX(body.getPosition().x - groundSprite.getWidth() / 2.0f);
            hillSprite.setX(body.getPosition().x - hillSprite.getWidth() / 2.0f);
        }
        if(!stopped && (x + 20 > spawnX) && listener != null){
            // Moves spawnX 10 to 20 units further (inclusive ints) each time x comes within 20 of
            // it. Example: spawnX 20 and x 5 give 25 > 20, so spawnX becomes 30 to 40 and is
            // reported at startY + 6, with 0, 0 as the second point.
            spawnX += MathUtils.random(10, 20);
            listener.onSegment(spawnX, startY + 6.0f, 0.0f, 0.0f);
        }
    }

    @Override
    public final Vector2 getCursor() {
        // Sets and returns the shared cursor vector, so the caller's reference changes on later
        // calls.
        return cursor.set(spawnX, startY);
    }

    @Override
    public final void render(OrthographicCamera camera) {
        // Draws into the UI batch, hill first so the ground covers it; no mesh is drawn.
        hillSprite.draw(UiLayer.batch);
        groundSprite.draw(UiLayer.batch);
    }
}
