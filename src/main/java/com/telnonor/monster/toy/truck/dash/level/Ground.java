package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.telnonor.monster.toy.truck.dash.GameAssets;

/**
 * A flat ground edge laid down while switching between tracks.
 *
 */
public final class Ground {

    /**
     * Shared asset singleton; it supplies the texture and the collision category bits.
     */
    private GameAssets assets;
    public Body body;
    public Sprite sprite;
    boolean active; // true while the ground follows the camera
    float edgeX;
    float length;
    float posX;
    float posY;
    float uOffset;

    /**
     * Creates a Ground object.
     *
     * @param world A Box2D world.
     */
    public Ground(World world, float posX, float posY, boolean align) {
        // Setup assets.
        assets = GameAssets.getInstance();

        // World units. It is also the UV span: setU2 adds length / 12.8, so 25 units show about
        // 1.95 texture repeats.
        length = 25f;

        // Create sprite.
        sprite = new Sprite(assets.groundTexture);
        // Converts texture pixel height to world units at 40 pixels per unit.
        sprite.setSize(length, sprite.getHeight() / 40f);
        scrollTexture(sprite, 0f);

        // Create physics body.
        BodyDef bodyDef = new BodyDef();
        body = world.createBody(bodyDef);            
        EdgeShape bodyShape = new EdgeShape();
        // The edge is centred on the body origin, so the body x is the edge midpoint and the edge
        // spans x - 12.5 to x + 12.5.
        bodyShape.set(-length / 2, 0f, length / 2, 0f);            
        FixtureDef fdA = new FixtureDef();
        fdA.shape = bodyShape;
        fdA.friction = 0f;                
        fdA.filter.categoryBits = assets.categoryBitTwo;
        fdA.filter.maskBits = assets.categoryBitOne;
        body.createFixture(fdA).setUserData("ground");
        bodyShape.dispose();

        // Place active instance..
        place(posX, posY, align);
    }

    /**
     * Aligns ground object to track.
     */
    public final void place(float walkX, float walkY, boolean centeredX) {
        // Reposition bottom left corner of sprite to X/Y contact point.
        posX = walkX;
        posY = walkY;
        sprite.setY(walkY - sprite.getHeight());

        // Move physical edge to contact point.
        if (centeredX) {
            // Centred: the edge ends at walkX. Otherwise it starts there. For walkX = 100 the edge
            // spans 75..100 or 100..125.
            body.setTransform(walkX
                - length / 2, walkY, 0);
        } else {
            body.setTransform(walkX
                + length / 2, walkY, 0);
        }
        sprite.setX(body.getPosition().x - sprite.getWidth() / 2);

        // Initialize the edge position that extendTo measures from.
        edgeX = body.getPosition().x;
        active = true;
    }

    private void scrollTexture(Sprite s, float distX) {
        // Ignore large jumps between updates.
        if (distX > 2f) return;

        // Scroll the texture based on dx.
        uOffset = s.getU();
        // 12.8 world units per texture repeat, so moving 1.28 units shifts U by 0.1.
        uOffset += distX / 12.8f;
        s.setU(uOffset);
        s.setU2(uOffset + length / 12.8f);
    }

    /**
     * Extends ground body and texture.
     */
    public final void extendTo(float x) {
        // Ignore if not yet initialized or beyond the specified point.
        if (!active) return;
        // The edge only moves forward. Equal or smaller x is ignored.
        if (!(body.getPosition().x < x)) return;

        // Simply move the end position of the physics edge.
        body.setTransform(x, body.getPosition().y, 0);

        // Set texture coordinate based on the difference.
        float d = x - edgeX; // distance traveled since last check
        // place() seeds edgeX, so the first distance is measured from the placed body x.
        edgeX = x;

        // Update texture past fixed point.
        scrollTexture(sprite, d);
        sprite.setX(x - sprite.getWidth() / 2);
    }

}
