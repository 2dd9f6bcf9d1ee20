/*
 * A Sprite that tracks one press. touchDown records whether an enabled button was hit. touchUp
 * reports a click only if that press was recorded and the release is also inside, and then clears
 * the press.
 */
package com.engine.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sprite that acts as a button: a press inside it, released inside it, is a click.
 */
public class SpriteButton extends Sprite {
    public float offsetX, offsetY;
    private boolean enabled = true;
    private boolean pressed;

    public SpriteButton(Sprite sprite, String name) {
        super(sprite);
    }

    public void enable() {
        enabled = true;
    }

    public void mirror() {
        flip(true, false);
    }

    public void pack() {
        setSize(getRegionWidth(), getRegionHeight());
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public boolean touchDown(float x, float y, int pointer) {
        // Bounds come from getBoundingRectangle, so they follow the sprite's current position,
        // size and scale.
        pressed = enabled && getBoundingRectangle().contains(x, y);
        return pressed;
    }

    public boolean touchUp(float x, float y, int pointer) {
        // Enabled is not checked again here; only the recorded press and the release point count.
        boolean click = pressed && getBoundingRectangle().contains(x, y);
        pressed = false;
        return click;
    }

    public boolean touchDragged(float x, float y, int pointer) {
        return enabled && getBoundingRectangle().contains(x, y);
    }
}
