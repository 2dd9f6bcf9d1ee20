package com.engine.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.engine.ui.SpriteButton;

/**
 * A sprite in a UiGroup, placed by its centre relative to the group's centre. It takes touches,
 * as a SpriteButton does, only once enableInput() was called.
 */
public class UiElement {
    final SpriteButton sprite;
    float x, y;
    private boolean input;

    public UiElement(Sprite sprite, String name) {
        this.sprite = new SpriteButton(sprite, name);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void enableInput() {
        input = true;
    }

    public boolean touchDown(float x, float y, int button) {
        return input && sprite.touchDown(x, y, button);
    }

    public boolean touchUp(float x, float y, int button) {
        return sprite.touchUp(x, y, button);
    }

    public boolean touchDragged(float x, float y, int button) {
        return input && sprite.touchDragged(x, y, button);
    }
}
