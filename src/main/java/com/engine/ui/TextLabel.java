package com.engine.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

/**
 * A line of text whose position is its top-right corner, so numbers grow to the left.
 */
public class TextLabel {
    private final BitmapFont font;
    private String text;
    private final Vector2 position = new Vector2();

    public TextLabel(BitmapFont font, String text) {
        this.font = font;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public Vector2 getPosition() {
        return position;
    }

    public void draw(Batch batch) {
        font.draw(batch, text, position.x, position.y, 0, Align.right, false);
    }
}
