/*
 * A bobbing obstacle: a zero-gravity body moves straight down 2.5 units at speed 3, then back up,
 * repeating. The frame sprite follows the body, while the inner sprite stays where reset put it.
 * The constructor builds the fixtures once and calls reset, which places the body and starts it
 * moving down. bob must then be called regularly to reverse direction at each limit.
 */
package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.telnonor.monster.toy.truck.dash.GameAssets;

public final class Floater {
    private Body body;
    private Sprite frameSprite = new Sprite(GameAssets.getInstance().obstacleSprites[3]);
    private Sprite sprite = new Sprite();
    private float topY;
    private float bottomY;
    private boolean ascending;

    public Floater(World world, Vector2 position, int frameIndex){
        BodyDef bodyDef = new BodyDef();
        // Fixed rotation means collisions cannot tip the body over.
        bodyDef.fixedRotation = true;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        body.setGravityScale(0.01f);

        PolygonShape shape0 = new PolygonShape();
        // Tall thin post, 0.4 wide and 3.6 high, centred on the body.
        shape0.setAsBox(0.2f, 1.8f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape0;
        fixtureDef.density = 0.1f;
        fixtureDef.filter.categoryBits = GameAssets.getInstance().categoryBitFour;
        // The post collides with categoryBitOne and categoryBitTwo; terrain edges are
        // categoryBitTwo with categoryBitFour in their mask, so the post and terrain edges can
        // collide.
        fixtureDef.filter.maskBits = (short) (GameAssets.getInstance().categoryBitOne | GameAssets.getInstance().categoryBitTwo);
        body.createFixture(fixtureDef).setUserData("obstacle");
        shape0.dispose();

        PolygonShape shape1 = new PolygonShape();
        // Plate 2.3 wide and 0.4 thick across the bottom of the post, from y -1.8 to -1.4.
        shape1.set(new float[]{
                -1.1f, -1.8f,
                1.2f, -1.8f,
                1.2f, -1.4f,
                -1.1f, -1.4f
        });

        fixtureDef = new FixtureDef();
        fixtureDef.shape = shape1;
        fixtureDef.density = 0.1f;
        fixtureDef.filter.categoryBits = GameAssets.getInstance().categoryBitFour;
        // The plate collides only with categoryBitOne, so terrain edges pass through it.
        fixtureDef.filter.maskBits = GameAssets.getInstance().categoryBitOne;
        body.createFixture(fixtureDef).setUserData("obstacle");
        shape1.dispose();

        // With gravity scale 0, motion comes only from the velocities set in reset and bob.
        body.setGravityScale(0.0f);

        reset(position, frameIndex);
    }

    public final void reset(Vector2 position, int frameIndex){
        sprite.set(GameAssets.getInstance().obstacleSprites[frameIndex]);
        if(frameIndex == 1) {
            // Frame 1 gets its own horizontal sprite offset and puts the body 1.5 below the
            // position instead of 1.7.
            sprite.setPosition(position.x - sprite.getWidth() / 2.0f - 0.2f, position.y - sprite.getHeight() / 2.0f);
            body.setTransform(position.x, position.y - 1.5f, 0.0f);
            topY = position.y - 1.5f;
        }else{
            sprite.setPosition(position.x - sprite.getWidth() / 2.0f + 0.08f, position.y - sprite.getHeight() / 2.0f);
            body.setTransform(position.x, position.y - 1.7f, 0.0f);
            topY = position.y - 1.7f;
        }
        // Example: position y 10 with frame 1 gives topY 8.5 and bottomY 6.0.
        bottomY = topY - 2.5f;
        // It starts moving down. While ascending is false it moves down. Once it passes below
        // bottomY, ascending becomes true and it moves up, until it passes above topY.
        body.setLinearVelocity(0.0f, -3.0f);
        ascending = false;
    }
    /**
     * Direction flips on the first call after a limit is crossed, so the body can travel a little
     * past topY or bottomY, depending on how far it moved between calls.
     */
    public final void bob(){
        if(ascending){
            if(body.getPosition().y > topY){
                ascending = false;
                body.setLinearVelocity(0.0f, -3.0f);
            }
        }else{
            if(body.getPosition().y < bottomY){
                ascending = true;
                body.setLinearVelocity(0.0f, 3.0f);
            }
        }
    }

    public final void render(SpriteBatch batch){
        // The frame sprite is recentred on the body on every draw; sprite keeps the position set
        // in reset.
        frameSprite.setPosition(body.getPosition().x - frameSprite.getWidth() / 2.0f, body.getPosition().y - (frameSprite.getHeight() / 2.0f));
        frameSprite.draw(batch);
        sprite.draw(batch);
    }
}
