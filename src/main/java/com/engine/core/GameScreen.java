/*
 * Runs a libGDX application around one current screen and a list of overlay layers. create() puts
 * this object in InputState.manager, sends all input through an InputChain holding a
 * GameInputHandler for this game, and shows the screen that createFirstScreen() returns; render
 * and the other lifecycle calls need that to have happened. Each frame updates and draws the
 * screen, then the layers through touchHandler unless the screen is standalone. Resize, pause,
 * resume and dispose reach the screen alone.
 */
package com.engine.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.engine.screen.InputState;
import com.engine.screen.UiLayer;
import com.game.input.GameInputHandler;
import com.game.input.InputChain;

import java.util.ArrayList;

/**
 * Runs the current screen and the overlay layers above it. Layers take input from the top (last
 * added) down, and are updated and drawn from the bottom up, after the screen.
 */
public abstract class GameScreen implements ApplicationListener {
    /**
     * Index 0 is the bottom layer; list order alone decides drawing order (ascending) and input
     * order (descending).
     */
    public final ArrayList<InputState> layers = new ArrayList<>();

    /**
     * Hands each event to the layers from the top down and stops at the first that takes it.
     */
    public final InputState touchHandler = new InputState() {
        @Override
        public void update(float delta) {
            for (int i = 0; i < layers.size(); i++) {
                layers.get(i).update(delta);
            }
        }

        @Override
        public void render(float delta) {
            for (int i = 0; i < layers.size(); i++) {
                layers.get(i).render(delta);
            }
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void hide() {
        }

        @Override
        public boolean onBackPressed() {
            for (int i = layers.size() - 1; i >= 0; i--) {
                if (layers.get(i).onBackPressed()) return true;
            }
            return false;
        }

        @Override
        public boolean touchDown(int pointer) {
            for (int i = layers.size() - 1; i >= 0; i--) {
                if (layers.get(i).touchDown(pointer)) return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int pointer) {
            for (int i = layers.size() - 1; i >= 0; i--) {
                if (layers.get(i).touchUp(pointer)) return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int pointer) {
            for (int i = layers.size() - 1; i >= 0; i--) {
                if (layers.get(i).touchDragged(pointer)) return true;
            }
            return false;
        }
    };

    /**
     * Null until create() or setScreen() sets it; render, resize, pause, resume and dispose all
     * call it without a check.
     */
    private UiLayer screen;

    /**
     * The first screen, shown when the game is created.
     */
    public abstract UiLayer createFirstScreen();

    public ArrayList<InputState> getLayers() {
        return layers;
    }

    public UiLayer getUiLayer() {
        return screen;
    }

    /**
     * Only the outgoing screen is told, through hide(); it is not disposed, and the new one gets
     * no call here. On the first call screen is null and nothing is hidden.
     */
    public void setScreen(UiLayer next) {
        if (screen != null) screen.hide();
        screen = next;
    }

    @Override
    public void create() {
        // Set before createFirstScreen() runs, so the first screen can already read
        // InputState.manager.
        InputState.manager = this;
        // With BACK caught, Android does not act on the key itself, and the key reaches the input
        // processor.
        Gdx.input.setCatchKey(Keys.BACK, true);
        InputChain input = new InputChain();
        input.addProcessor(new GameInputHandler(this));
        Gdx.input.setInputProcessor(input);
        setScreen(createFirstScreen());
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        screen.update(delta);
        screen.render(delta);
        // A standalone screen skips the layers' update as well as their drawing, so they stay
        // frozen until a screen that is not standalone is current.
        if (!screen.isStandalone()) {
            touchHandler.update(delta);
            touchHandler.render(delta);
        }
    }

    @Override
    public void resize(int width, int height) {
        screen.resize(width, height);
    }

    @Override
    public void pause() {
        screen.pause();
    }

    @Override
    public void resume() {
        screen.resume();
    }

    @Override
    public void dispose() {
        screen.dispose();
    }
}
