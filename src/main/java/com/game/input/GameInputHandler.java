/*
 * Passes libGDX input events for a GameScreen to two receivers in turn: the screen's touchHandler,
 * when one is set, then its UI layer. Touch events first store the pointer index and that
 * pointer's unprojected position in the static InputState fields, because both receivers are given
 * only the pointer index. A true result from touchHandler keeps the event from the UI layer. Other
 * key, typed, scroll and mouse-move events reach both receivers and report false, so an enclosing
 * processor keeps passing them on.
 */
package com.game.input;

import com.engine.core.GameScreen;
import com.engine.screen.InputState;
import com.engine.screen.UiLayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

public final class GameInputHandler implements InputProcessor {
    /**
     * Read on every event rather than cached, so a touchHandler set or cleared on the screen takes
     * effect at once.
     */
    GameScreen owner;

    public GameInputHandler(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean keyDown(int keycode) {
        // 4 and 131 are the back and escape keys
        if (keycode == 4 || keycode == 131) {
            // The || short-circuits, so the UI layer's back handler runs only when touchHandler is
            // absent or declines; the result is true if either consumed the key.
            if ((this.owner.touchHandler != null && this.owner.touchHandler.onBackPressed()) || this.owner.getUiLayer().onBackPressed()) {
                return true;
            }
            // An unhandled back key is left to any processor after this one.
            return false;
        }

        if (this.owner.touchHandler != null) {
            this.owner.touchHandler.keyDown(keycode);
        }

        this.owner.getUiLayer().keyDown(keycode);
        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        InputState.pointer = pointer;
        // Uses Gdx.input's current position for this pointer with z 0; unproject rewrites
        // touchPoint in place into UiLayer.camera's coordinates.
        UiLayer.camera.unproject(
                InputState.touchPoint.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0));
        if (this.owner.touchHandler != null && this.owner.touchHandler.touchDown(pointer)) {
            return true;
        }

        return this.owner.getUiLayer().touchDown(pointer);
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        InputState.pointer = pointer;
        UiLayer.camera.unproject(
                InputState.touchPoint.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0));
        if (this.owner.touchHandler != null && this.owner.touchHandler.touchUp(pointer)) {
            return true;
        }

        return this.owner.getUiLayer().touchUp(pointer);
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        InputState.pointer = pointer;
        UiLayer.camera.unproject(
                InputState.touchPoint.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0));
        if (this.owner.touchHandler != null && this.owner.touchHandler.touchDragged(pointer)) {
            return true;
        }

        return this.owner.getUiLayer().touchDragged(pointer);
    }

    @Override
    public final boolean keyUp(int keycode) {
        if (this.owner.touchHandler != null) {
            this.owner.touchHandler.keyUp(keycode);
        }

        this.owner.getUiLayer().keyUp(keycode);
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        if (this.owner.touchHandler != null) {
            this.owner.touchHandler.keyTyped();
        }

        UiLayer.onKeyTyped();
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        if (this.owner.touchHandler != null) {
            this.owner.touchHandler.scrolled();
        }

        UiLayer.onScrolled();
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        if (this.owner.touchHandler != null) {
            this.owner.touchHandler.mouseMoved();
        }

        UiLayer.onMouseMoved();
        return false;
    }
}
