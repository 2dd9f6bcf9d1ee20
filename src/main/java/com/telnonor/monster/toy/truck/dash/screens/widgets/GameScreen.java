package com.telnonor.monster.toy.truck.dash.screens.widgets;

import com.engine.screen.InputState;
import com.telnonor.monster.toy.truck.dash.ads.RatePopup;

/**
 * Wraps a RatePopup. Input and back are taken only while the popup is showing.
 */
public final class GameScreen extends InputState {
    public RatePopup game;

    public GameScreen(RatePopup game) {
        manager.getLayers().add(this);
        this.game = game;
    }

    @Override
    public void update(float delta) {
        if(game.isShowing()) {
            game.update(delta);
        }   
    }

    /**
     * Drawing happens every frame, while update runs only while the popup is showing.
     */
    @Override
    public void render(float delta) {
        batch.begin();
        game.draw(batch);
        batch.end();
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
        // Back is consumed only while the popup is showing; otherwise it passes to the next layer.
        if(game.isShowing()) {
            game.show();

            return true;
        }

        return false;
    }

    @Override
    public boolean touchDown(int pointer) {
        if(game.isShowing()) {
            game.touchDown(touch.x, touch.y, pointer);

            return true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int pointer) {
        if(game.isShowing()) {
            game.touchUp(touch.x, touch.y, pointer);

            return true;
        }

        return false;
    }

    @Override
    public boolean touchDragged(int pointer) {
        if(game.isShowing()) {
            // Drags go to isOverButton; its result is ignored and the drag is still consumed.
            game.isOverButton(touch.x, touch.y, pointer);

            return true;
        }

        return false;
    }
}
