package com.engine.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * An orthographic camera over a virtual width and height. Stretched, the view is exactly that
 * size; otherwise its width follows the screen's aspect ratio.
 */
public class ViewportCamera extends OrthographicCamera {
    private final float width, height;
    public boolean stretch;

    public ViewportCamera(float width, float height) {
        super(width, height);
        this.width = width;
        this.height = height;
    }

    public void updateViewport() {
        viewportHeight = height;
        viewportWidth = stretch ? width : height * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        update();
    }

    public float getViewportWidth() {
        return viewportWidth;
    }

    public float getViewportHeight() {
        return viewportHeight;
    }

    public void setCenter(float x, float y) {
        position.set(x, y, 0);
        update();
    }
}
