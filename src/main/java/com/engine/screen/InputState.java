package com.engine.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.engine.core.GameScreen;

/**
 * Base of every layer that takes input: the screens and the overlay layers drawn over them. The
 * input handler writes the pointer and the touch point, in UI camera units, before each touch call.
 */
public abstract class InputState {
    public static GameScreen manager;
    public static SpriteBatch batch;
    public static int pointer;
    public static final Vector3 touchPoint = new Vector3();
    public static final Vector3 touch = touchPoint;

    public abstract void update(float delta);

    public abstract void render(float delta);

    public abstract void pause();

    public abstract void resume();

    public abstract void hide();

    /**
     * Returns true when the back key was taken.
     */
    public abstract boolean onBackPressed();

    public abstract boolean touchDown(int pointer);

    public abstract boolean touchUp(int pointer);

    public abstract boolean touchDragged(int pointer);

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public void keyTyped() {
    }

    public void scrolled() {
    }

    public void mouseMoved() {
    }
}
