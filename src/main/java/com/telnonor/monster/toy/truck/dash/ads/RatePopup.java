/*
 * Builds and drives a rate-the-app dialog with "later", "needs work" and "rate" buttons. The
 * constructor assembles background, icon and buttons into a UiGroup inside a Popup, then hides it
 * at once. show or showIfOnline toggle it in, update advances its transition, and draw paints a
 * half-opacity mask plus the group while visible. Touches are ignored during transitions. A press
 * registers on touchDown with a click sound, and the choice takes effect on touchUp, recording it
 * in GameSettings and toggling the dialog out.
 */
package com.telnonor.monster.toy.truck.dash.ads;

import com.engine.layout.Aligner;
import com.engine.layout.Aligner.Anchor;
import com.engine.widget.Popup;
import com.engine.widget.UiElement;
import com.engine.widget.UiGroup;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telnonor.monster.toy.truck.dash.DashGame;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;

public final class RatePopup {
    private GameAssets game;
    private UiElement laterButton;
    private UiElement needWorkButton;
    private UiElement rateButton;
    private Popup dialog;
    private boolean rateRequested;

    public RatePopup() {
        game = GameAssets.getInstance();

        UiGroup group = new UiGroup();
        UiElement popup = new UiElement(game.ratePopupSprite, "popUp");
        popup.setPosition(0, 0);
        group.add(popup);

        UiElement icon = new UiElement(game.rateIconSprite, "gameIcon");
        // Offsets are relative to the group origin, where the background sits at (0, 0). The three
        // buttons share the row y = −120 at x −140, −1 and 145.
        icon.setPosition(-160, 80);
        group.add(icon);

        laterButton = new UiElement(game.rateLaterButton, "laterB");
        laterButton.setPosition(-140, -120);
        laterButton.enableInput();
        group.add(laterButton);
        needWorkButton = new UiElement(game.rateNeedSprite, "needworkB");
        needWorkButton.setPosition(-1, -120);
        needWorkButton.enableInput();
        group.add(needWorkButton);
        rateButton = new UiElement(game.rateRateButton, "rateB");
        rateButton.setPosition(145, -120);
        rateButton.enableInput();
        group.add(rateButton);

        dialog = new Popup(group);
        dialog.setup();
        // Starts hidden, and show() or showIfOnline() toggle it in.
        dialog.hideNow();
    }

    public void setPosition(float x, float y) {
        UiGroup group = dialog.group;
        // Centres the group on (x, y) using its own width and height.
        group.setPosition(Aligner.position(Anchor.CENTER, x, group.getWidth()),
                Aligner.position(Anchor.CENTER, y, group.getHeight()));
    }

    public boolean isShowing() {
        return dialog.visible;
    }

    public void update(float dt) {
        dialog.update(dt);
    }

    public void draw(SpriteBatch batch) {
        if (dialog.visible) {
            // The mask is drawn before the group so it dims the scene behind the dialog.
            game.maskSprite.draw(batch, 0.5f);
        }
        if (dialog.visible) {
            dialog.group.draw(batch);
        }
    }

    public boolean isFinished() {
        return dialog.isTransitioning();
    }

    public void show() {
        rateRequested = false;
        // Opens only when online, not yet rated, and not deferred this session.
        if (GameSettings.getInstance().shouldPromptRate()) {
            dialog.toggle();
        } else if (rateRequested) {
            DashGame.services.exitApp();
        }
    }

    public void showIfOnline() {
        // Checks connectivity only, so this can open the dialog even after the user has rated.
        if (GameSettings.getInstance().isOnline()) {
            dialog.toggle();
        }
    }

    public boolean touchDown(float x, float y, int button) {
        if (!dialog.isTransitioning()) {
            if (laterButton.touchDown(x, y, button)) {
                game.clickSound.play();
                return true;
            }
            if (needWorkButton.touchDown(x, y, button)) {
                game.clickSound.play();
                return true;
            }
            if (rateButton.touchDown(x, y, button)) {
                game.clickSound.play();
                return true;
            }
        }
        return false;
    }

    public boolean touchUp(float x, float y, int button) {
        if (!dialog.isTransitioning()) {
            if (laterButton.touchUp(x, y, button)) {
                // Defers the prompt for this session only, since rateLater is not saved.
                GameSettings.getInstance().markRateLater();
                if (!dialog.isTransitioning()) {
                    dialog.toggle();
                }
                if (rateRequested) {
                    DashGame.services.exitApp();
                }
                return true;
            }
            if (needWorkButton.touchUp(x, y, button)) {
                // Marks the app as rated in Prefs, so shouldPromptRate stays false from now on.
                GameSettings.getInstance().markRated();
                DashGame.services.showToast("Thanks for your feedback");
                if (!dialog.isTransitioning()) {
                    dialog.toggle();
                }
                return true;
            }
            if (rateButton.touchUp(x, y, button)) {
                // Marks rated only when rateApp returns true, meaning the device was online and
                // the store intent started. Offline, the dialog still closes but the prompt can
                // return.
                if (DashGame.services.rateApp()) {
                    GameSettings.getInstance().markRated();
                }
                if (!dialog.isTransitioning()) {
                    dialog.toggle();
                }
                return true;
            }
        }
        return false;
    }

    public boolean isOverButton(float x, float y, int button) {
        // Uses each button's drag test to report hovering; the check stops at the first button
        // hit.
        return !dialog.isTransitioning() && (laterButton.touchDragged(x, y, button)
                || needWorkButton.touchDragged(x, y, button)
                || rateButton.touchDragged(x, y, button));
    }
}
