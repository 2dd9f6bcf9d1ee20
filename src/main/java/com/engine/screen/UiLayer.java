package com.engine.screen;

import com.engine.view.ViewportCamera;

/**
 * Base of the game's screens. The UI camera is shared by all screens and by the input handler.
 */
public abstract class UiLayer extends InputState {
    public static ViewportCamera camera;

    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
    }

    public void dispose() {
    }

    /**
     * True while the screen waits for the player, so ads may show.
     */
    public boolean isIdle() {
        return false;
    }

    /**
     * A standalone screen is drawn without the overlay layers.
     */
    public boolean isStandalone() {
        return false;
    }

    public static void onKeyTyped() {
    }

    public static void onScrolled() {
    }

    public static void onMouseMoved() {
    }
}
