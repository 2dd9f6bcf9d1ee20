package com.engine.layout;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.engine.ui.SpriteButton;

/**
 * Places sprites against the edges or the centre of a screen whose centre is (cx, cy): the anchor
 * point is 0, cx or 2cx across and 0, cy or 2cy up.
 */
public class Aligner {
    public enum Anchor {LEFT, CENTER, RIGHT, TOP, BOTTOM}

    private static float point(Anchor anchor, float c) {
        switch (anchor) {
            case CENTER:
                return c;
            case RIGHT:
            case TOP:
                return 2 * c;
            default:
                return 0;
        }
    }

    /**
     * Centres the button at the anchor point plus its offset.
     */
    public static void alignButton(SpriteButton button, Anchor h, Anchor v, float cx, float cy) {
        alignSprite(button, h, v, cx, cy, button.offsetX, button.offsetY);
    }

    /**
     * Centres the sprite at the anchor point plus (ox, oy).
     */
    public static void alignSprite(Sprite sprite, Anchor h, Anchor v, float cx, float cy, float ox, float oy) {
        sprite.setPosition(point(h, cx) + ox - sprite.getWidth() / 2, point(v, cy) + oy - sprite.getHeight() / 2);
    }

    /**
     * CENTER gives where something value long starts when centred on c; the edges give the anchor
     * point plus value.
     */
    public static float position(Anchor anchor, float c, float value) {
        return anchor == Anchor.CENTER ? c - value / 2 : point(anchor, c) + value;
    }
}
