/*
 * Collects scrolling sprites in a list and advances each one with the same view size and time
 * step.
 */
package com.telnonor.monster.toy.truck.dash.level;

import java.util.ArrayList;

public final class ScrollingSpriteGroup {

    public ArrayList<ScrollingSprite> items = new ArrayList<>();

    public final void add(ScrollingSprite s) {
        items.add(s);
    }

    public final void update(float viewWidth, float viewHeight, float timeDelta) {
        // Sprites update in the order they were added.
        for (ScrollingSprite i : items) {
            i.update(viewWidth, viewHeight, timeDelta);
        }
    }

}
