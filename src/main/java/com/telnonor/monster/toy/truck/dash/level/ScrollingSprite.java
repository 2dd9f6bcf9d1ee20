package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Moves a copy of a sprite horizontally at velocity.x * direction, wrapping or bouncing at bounds
 * based on twice the view width.
 */
public final class ScrollingSprite {

    public float minX;
    public float maxX;
    public boolean wrapY = true;
    public boolean bounceX;
    private Sprite sprite;
    private final float baseY;

    private float spriteWidth;
    private float spriteHeight;
    private Vector2 position = new Vector2();
    private Vector2 velocity;
    private int direction = 1;

    /**
     * Creates a ScrollingSprite.
     *
     * @param s A Sprite
     */
    public ScrollingSprite(Sprite s, float x, float y, Vector2 v) {
        // A copy, so several instances can share one source sprite and be positioned
        // independently.
        sprite = new Sprite(s);
        spriteWidth = sprite.getWidth();
        spriteHeight = sprite.getHeight();
        // Default left bound: the sprite is entirely past the left edge.
        minX = -spriteWidth;
        maxX = 0;
        baseY = y;
        position.set(x, y);
        // Holds the caller's vector, not a copy, so later changes to it change the speed.
        velocity = v;
    }

    public final void update(float viewWidth, float viewHeight, float timeDelta) {
        position.x += velocity.x * direction * timeDelta;

        // Bound x position for right to left movement.
        if (position.x < minX) {
            // Toggle direction.
            if (bounceX) {
                // Reversal relies on the sign of velocity.x. direction only flips between 1 and
                // -1.
                direction = -1;
            } else {
                // Wrap x past view.
                position.x = viewWidth * 2 + spriteWidth;
            }
        }

        // Bound x position for left to right movement.
        if (bounceX && position.x > viewWidth * 2 + maxX) {
            direction = 1;
        }

        if (wrapY) {
            // update() never moves y itself, so a sprite at or below baseY is held at baseY.
            if (position.y > baseY) {
                // Wrap y top to bottom of view.
                if (position.y < -spriteHeight) {
                    position.y = viewHeight * 2 + spriteHeight;
                    // Wrap y bottom to top of view.
                } else if (position.y > viewHeight * 2 + spriteHeight) {
                    position.y = -spriteHeight;
                }
            } else {
                position.y = baseY;
            }
        }

        // Update sprite position.
        sprite.setPosition(position.x, position.y);
    }

    public final void draw(SpriteBatch b) {
        sprite.draw(b);
    }

}
