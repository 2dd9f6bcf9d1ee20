package com.engine.widget;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;

/**
 * Elements drawn in the order they were added, so a touch lands on the element drawn under it.
 * The group's bounds enclose all its elements.
 */
public class UiGroup {
    private final ArrayList<UiElement> elements = new ArrayList<>();
    private float left, bottom, right, top;
    float alpha = 1;

    public void add(UiElement element) {
        float w = element.sprite.getWidth() / 2, h = element.sprite.getHeight() / 2;
        if (elements.isEmpty()) {
            left = element.x - w;
            bottom = element.y - h;
            right = element.x + w;
            top = element.y + h;
        } else {
            left = Math.min(left, element.x - w);
            bottom = Math.min(bottom, element.y - h);
            right = Math.max(right, element.x + w);
            top = Math.max(top, element.y + h);
        }
        elements.add(element);
    }

    /**
     * Moves the group so that the bottom-left corner of its bounds is at (x, y).
     */
    public void setPosition(float x, float y) {
        for (UiElement e : elements) {
            e.sprite.setCenter(x - left + e.x, y - bottom + e.y);
        }
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return top - bottom;
    }

    public void draw(Batch batch) {
        for (UiElement e : elements) {
            e.sprite.draw(batch, alpha);
        }
    }
}
