package com.engine.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sprite in a UiGroup, placed by its centre relative to the group's centre. It takes touches
 * only once enableInput() was called; a press inside it, released inside it, is a click.
 */
public class UiElement {
    final Sprite sprite;
    float x, y;
    private boolean input;
    private boolean pressed;

    public UiElement(Sprite sprite, String name) {
        this.sprite = new Sprite(sprite);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void enableInput() {
        input = true;
    }

    public boolean touchDown(float x, float y, int button) {
        pressed = input && sprite.getBoundingRectangle().contains(x, y);
        return pressed;
    }

    public boolean touchUp(float x, float y, int button) {
        boolean click = pressed && sprite.getBoundingRectangle().contains(x, y);
        pressed = false;
        return click;
    }

    public boolean touchDragged(float x, float y, int button) {
        return input && sprite.getBoundingRectangle().contains(x, y);
    }
}
