/*
 * Draws a looping idle Spine animation of the plane skeleton through the UI camera. Taps inside a
 * rectangle around the plane become a promo-ad request through the AdService bridge. layout places
 * the skeleton and moves the tap rectangle with it, so it should run before touches are tested.
 * render advances and draws the animation each frame.
 */
package com.telnonor.monster.toy.truck.dash.ads;

import com.engine.layout.Aligner;
import com.engine.layout.Aligner.Anchor;
import com.engine.screen.UiLayer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;

public final class MainMenu {
    private PolygonSpriteBatch batch;
    private final float scale;
    private SkeletonRenderer sceneRenderer;
    private Skeleton skeleton;
    private AnimationState animationController;
    private Rectangle bounds;
    private GameAssets game = GameAssets.getInstance();

    public MainMenu() {
        batch = new PolygonSpriteBatch();
        scale = 0.6f;
        // At scale 0.6 the tap area is 156 by 90 units; layout sets its position.
        bounds = new Rectangle(0, 0, 260f * scale, 150f * scale);

        sceneRenderer = new SkeletonRenderer();
        AnimationStateData stateData = new AnimationStateData(game.planeData);
        animationController = new AnimationState(stateData);
        animationController.setAnimation(0, "idle", true);
        skeleton = new Skeleton(game.planeData);
    }

    public void render() {
        skeleton.updateWorldTransform();
        animationController.update(Gdx.graphics.getDeltaTime());
        animationController.apply(skeleton);

        batch.setProjectionMatrix(UiLayer.camera.combined);
        batch.begin();
        sceneRenderer.draw(batch, skeleton);
        batch.end();
    }

    public void layout(boolean landscape, float offsetX, float offsetY) {
        if (landscape) {
            skeleton.setX(Aligner.position(Anchor.CENTER, offsetX, 0));
            skeleton.setY(Aligner.position(Anchor.TOP, offsetY, -100));
        } else {
            skeleton.setX(Aligner.position(Anchor.RIGHT, offsetX, -60));
            skeleton.setY(Aligner.position(Anchor.TOP, offsetY, -100));
        }

        skeleton.updateWorldTransform();
        // The area starts 210 × 0.6 = 126 units left of the skeleton origin. With width 156, it
        // spans origin−126 to origin+30 horizontally and rises 90 units from the skeleton's y.
        bounds.x = skeleton.getX() - 210 * scale;
        bounds.y = skeleton.getY();
    }

    public boolean onTouch(float x, float y) {
        if (containsPoint(x, y)) {
            // Counts as handled even offline, where AndroidServices.showPromo shows nothing.
            GameSettings.getInstance().ads.bridge.showPromo();
            return true;
        }
        return false;
    }

    public boolean containsPoint(float x, float y) {
        return bounds.contains(x, y);
    }
}
