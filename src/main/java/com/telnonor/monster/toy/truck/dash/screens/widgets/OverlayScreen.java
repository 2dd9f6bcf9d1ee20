/*
 * Wraps a MainMenu view as an input layer added to the manager's layers on construction. It draws
 * nothing and claims no input until setVisible(true). While visible, touch down and drag inside
 * the view are consumed, and a release is passed to view.onTouch, whose result decides whether it
 * is consumed.
 */
package com.telnonor.monster.toy.truck.dash.screens.widgets;

import com.engine.screen.InputState;
import com.telnonor.monster.toy.truck.dash.ads.MainMenu;

public final class OverlayScreen extends InputState {
    private boolean visible;

    public MainMenu view;

    public OverlayScreen() {
        manager.getLayers().add(this);

        view = new MainMenu();
    }

    public void setPosition(float x, float y) {
        view.layout(false, x, y);
    }

    public void setVisible(boolean yes) {
        visible = yes;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void render(float delta) {
        if(visible) {
            view.render();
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
        return false;
    }

    @Override
    public boolean touchDown(int pointer) {
        // Down and drag only test the hit area, so the menu keeps touches that start over it.
        return visible && view.containsPoint(touch.x, touch.y);
    }

    @Override
    public boolean touchUp(int pointer) {
        return visible && view.onTouch(touch.x, touch.y);
    }

    @Override
    public boolean touchDragged(int pointer) {
        return visible && view.containsPoint(touch.x, touch.y);
    }
}
