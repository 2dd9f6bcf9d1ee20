/*
 * Shows the rate-us prompt as an icon over a backdrop, registered with the manager on construction
 * and hidden until setActive(true). update counts time since showing, capped at 5 seconds, and
 * touchDown uses it to ignore taps for the first second. After that, any tap dismisses the prompt.
 * A tap on the icon also asks the platform to rate the app and marks the game rated when that call
 * returns true. While active, it consumes back and every touch.
 */
package com.telnonor.monster.toy.truck.dash.screens.widgets;

import com.engine.screen.InputState;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telnonor.monster.toy.truck.dash.DashGame;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;

public final class TimedButton extends InputState {
    public Sprite icon;
    public Sprite backdrop;

    private boolean active;
    private float elapsed;

    public TimedButton() {
        manager.getLayers().add(this);

        // Both sprites come from GameAssets, so GameAssets.create must already have run.
        icon = GameAssets.getInstance().rateUsSprite;
        backdrop = GameAssets.getInstance().rateMaskSprite;
    }

    @Override
    public void update(float delta) {
        if(active) {
            elapsed += delta;

            // The cap keeps elapsed bounded while shown; only the one-second threshold is read.
            if(elapsed > 5) {
                elapsed = 5;
            }
        }
    }

    @Override
    public void render(float delta) {
        if(active) {
            batch.begin();
            backdrop.draw(batch);
            icon.draw(batch);
            batch.end();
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
        return active;
    }

    @Override
    public boolean touchDown(int pointer) {
        if(active) {
            // Ignore taps during the first second after showing
            if(elapsed >= 1) {
                GameAssets.getInstance().clickSound.play();

                // The prompt is hidden before the icon test, so a tap outside the icon still
                // dismisses it.
                setActive(false);

                if(icon.getBoundingRectangle().contains(touch.x, touch.y)) {
                    if(DashGame.services.rateApp()) {
                        GameSettings.getInstance().markRated();
                    }
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int pointer) {
        return active;
    }

    @Override
    public boolean touchDragged(int pointer) {
        return active;
    }

    public void setActive(boolean val) {
        active = val;
        // Resetting on every call restarts the one-second delay each time the prompt is shown.
        elapsed = 0;
    }
}
