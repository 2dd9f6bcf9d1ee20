/*
 * Puts a RatePopup on the manager's layer stack as its own input layer, registering itself on
 * construction. While the popup is showing, update, back and touch events go to the popup and are
 * consumed. Otherwise those methods return false so lower layers receive them.
 */
package com.telnonor.monster.toy.truck.dash.screens.widgets;

import com.engine.screen.InputState;
import com.telnonor.monster.toy.truck.dash.ads.RatePopup;

public final class GameScreen extends InputState {
    public RatePopup popup;

    public GameScreen(RatePopup popup) {
        manager.getLayers().add(this);
        this.popup = popup;
    }

    @Override
    public void update(float delta) {
        if(popup.isShowing()) {
            popup.update(delta);
        }   
    }

    @Override
    public void render(float delta) {
        // Drawing is not gated on isShowing, unlike the update and input methods.
        batch.begin();
        popup.draw(batch);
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
        if(popup.isShowing()) {
            popup.show();

            return true;
        }

        return false;
    }

    @Override
    public boolean touchDown(int pointer) {
        if(popup.isShowing()) {
            popup.touchDown(touch.x, touch.y, pointer);

            return true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int pointer) {
        if(popup.isShowing()) {
            popup.touchUp(touch.x, touch.y, pointer);

            return true;
        }

        return false;
    }

    @Override
    public boolean touchDragged(int pointer) {
        if(popup.isShowing()) {
            // While the popup is showing, the drag is always consumed, whatever isOverButton
            // returns.
            popup.isOverButton(touch.x, touch.y, pointer);

            return true;
        }

        return false;
    }
}
