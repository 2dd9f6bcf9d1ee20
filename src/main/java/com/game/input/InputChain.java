/*
 * Fans each input event out over an ordered list of processors, trying them in insertion order and
 * stopping at the first that returns true. Every event method returns true exactly when some
 * processor handled it, and false when none did or the list is empty. Processors are appended with
 * addProcessor and removed by position with removeAt, so earlier entries take priority.
 */
package com.game.input;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

public final class InputChain implements InputProcessor {
    /**
     * Starts with room for four processors and grows as more are added; duplicates are kept, so a
     * processor added twice is tried twice unless its first call returns true.
     */
    private Array<InputProcessor> processors = new Array<>(4);

    /**
     * Later processors shift down one place, so any index held past this one now points at a
     * different processor; an index at or past the count makes libGDX's Array throw
     * IndexOutOfBoundsException.
     */
    public final void removeAt(int index) {
        this.processors.removeIndex(index);
    }

    public final void addProcessor(InputProcessor processor) {
        this.processors.add(processor);
    }

    public final int getProcessorCount() {
        return this.processors.size;
    }

    @Override
    public final boolean keyDown(int keycode) {
        // result is set only just before break, so it records whether some processor stopped the
        // loop.
        boolean result = false;

        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).keyDown(keycode)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean keyUp(int keycode) {
        boolean result = false;

        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).keyUp(keycode)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean keyTyped(char character) {
        boolean result = false;

        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).keyTyped(character)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean result = false;

        // Screen coordinates, pointer and button are forwarded unchanged; no unprojection happens
        // here.
        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).touchDown(screenX, screenY, pointer, button)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean result = false;

        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).touchUp(screenX, screenY, pointer, button)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean result = false;

        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).touchDragged(screenX, screenY, pointer)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        boolean result = false;

        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).mouseMoved(screenX, screenY)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        boolean result = false;

        for (int i = 0; i < this.processors.size; ++i) {
            if (this.processors.get(i).scrolled(amountX, amountY)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
