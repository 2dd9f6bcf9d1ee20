/*
 * A static obstacle: its fixtures come from a body shape file entry keyed "obstacle_" plus the
 * index, scaled to the sprite's width, and a sprite from obstacleFrames is drawn with it. The
 * constructor builds the body once; place can reposition it afterwards.
 */
package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.engine.physics.BodyShapeLoader;
import com.telnonor.monster.toy.truck.dash.GameAssets;

public final class Obstacle{
    BodyShapeLoader loader = new BodyShapeLoader(Gdx.files.internal("data/bunny.pbe"));
    private Body body;
    private Sprite sprite;
    public Obstacle(World world, Vector2 position, float angle, int index){
        sprite = new Sprite(GameAssets.getInstance().obstacleFrames[index]);
        build(world, index);
        place(position, angle);
    }
    private void build(World world, int index){
        // A default BodyDef makes a static body, so it moves only through place.
        body = world.createBody(new BodyDef());
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 0.2f;
        fixtureDef.filter.categoryBits = GameAssets.getInstance().categoryBitFour;
        // The mask is categoryBitOne only, so terrain edges (categoryBitTwo) do not collide with
        // it.
        fixtureDef.filter.maskBits = GameAssets.getInstance().categoryBitOne;
        String actorId = "obstacle_" + index;
        loader.getModel().bodies.get(actorId).origin.set(0.5f, 0.0f);
        loader.attachFixture(body, actorId, fixtureDef, sprite.getWidth());
        for(Fixture fixture : body.getFixtureList()){
            fixture.setUserData("obstacle");
        }
    }
    public final void place(Vector2 position, float angle){
        // angle is in degrees: it is converted to radians for the body, while the sprite takes
        // degrees.
        body.setTransform(position, angle * MathUtils.degreesToRadians);
        // The sprite is centred horizontally on position, with its bottom edge at position.y.
        sprite.setPosition(position.x - sprite.getWidth() / 2.0f, position.y);
        sprite.setRotation(angle);
    }
    public final void render(SpriteBatch batch){
        sprite.draw(batch);
    }
}
