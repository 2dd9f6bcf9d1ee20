package com.engine.widget;

/**
 * Shows or hides a group with a short fade. While hiding, it stays visible until the fade ends.
 */
public class Popup {
    private static final float FADE = 0.25f;
    public final UiGroup group;
    public boolean visible;
    private boolean showing;
    private float time;

    public Popup(UiGroup group) {
        this.group = group;
    }

    /**
     * Shows the group at once.
     */
    public void setup() {
        visible = showing = true;
        time = FADE;
        group.alpha = 1;
    }

    public void hideNow() {
        visible = showing = false;
        time = FADE;
        group.alpha = 0;
    }

    public void toggle() {
        showing = !showing;
        visible = true;
        time = 0;
    }

    public void update(float dt) {
        time = Math.min(time + dt, FADE);
        group.alpha = showing ? time / FADE : 1 - time / FADE;
        if (!showing && time == FADE) visible = false;
    }

    public boolean isTransitioning() {
        return time < FADE;
    }
}
