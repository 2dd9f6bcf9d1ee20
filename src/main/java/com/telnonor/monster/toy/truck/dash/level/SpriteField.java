package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.telnonor.monster.toy.truck.dash.GameAssets;

import java.util.ArrayList;

/**
 * 100 background sprites fixed at construction. x is in 0..2 * halfWidth and y in 100..2 *
 * fieldHeight. random(4) is inclusive, so starSprites needs at least five entries.
 */
public final class SpriteField {
    public ArrayList<Sprite> sprites = new ArrayList<Sprite>();
    public SpriteField(float halfWidth, float fieldHeight){
        GameAssets assets = GameAssets.getInstance();
        for(int i = 0; i < 100; i++){
            Sprite sprite = new Sprite(assets.starSprites[MathUtils.random(4)]);
            sprite.setPosition(MathUtils.random(0.0f, halfWidth * 2.0f), MathUtils.random(100.0f, fieldHeight * 2.0f));
            sprites.add(sprite);
        }
    }
}
