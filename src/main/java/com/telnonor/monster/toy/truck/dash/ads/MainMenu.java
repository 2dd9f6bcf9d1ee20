package com.telnonor.monster.toy.truck.dash.ads;

import com.a.a.j;
import com.a.a.m;
import com.engine.core.UiLayer;
import com.engine.layout.ScreenLayout;
import com.engine.layout.ScreenLayout.Anchor;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;

/**
 * Draws the animation from game.planeData and opens the promo interstitial when its bounds are
 * tapped.
 */
public final class MainMenu {
    private PolygonSpriteBatch batch;
    private final float scale;
    private m sceneRenderer;
    private j skeleton;
    private com.a.a.b animationController;
    private Rectangle bounds;
    private GameAssets game = GameAssets.getInstance();

    public MainMenu() {
        batch = new PolygonSpriteBatch();
        scale = 0.6f;
        // 260x150 scaled by 0.6 gives a 156x90 hit box.
        bounds = new Rectangle(0, 0, 260f * scale, 150f * scale);

        sceneRenderer = new m();
        com.a.a.c jsonLoader = new com.a.a.c(game.planeData);
        animationController = new com.a.a.b(jsonLoader);
        animationController.a("idle");
        skeleton = new j(game.planeData);
    }

    public void render() {
        skeleton.a();
        animationController.a();
        animationController.a(skeleton);

        // Drawn with the UI camera, so touch coordinates passed to onTouch must be in that same
        // space.
        batch.setProjectionMatrix(UiLayer.camera.combined);
        batch.begin();
        sceneRenderer.a(batch, skeleton);
        batch.end();
    }

    public void layout(boolean landscape, float offsetX, float offsetY) {
        if (landscape) {
            skeleton.a(ScreenLayout.position(Anchor.CENTER, offsetX, 0));
            skeleton.b(ScreenLayout.position(Anchor.TOP, offsetY, -100));
        } else {
            skeleton.a(ScreenLayout.position(Anchor.RIGHT, offsetX, -60));
            skeleton.b(ScreenLayout.position(Anchor.TOP, offsetY, -100));
        }

        skeleton.a();
        // The 210 * 0.6 = 126 offset sets the box's left edge. Call layout before any touch test,
        // or bounds stays at the origin.
        bounds.x = skeleton.d() - 210 * scale;
        bounds.y = skeleton.e();
    }

    public boolean onTouch(float x, float y) {
        if (containsPoint(x, y)) {
            // Requires GameSettings.initialize() to have run.
            GameSettings.getInstance().ads.bridge.showPromo();
            return true;
        }
        return false;
    }

    public boolean containsPoint(float x, float y) {
        return bounds.contains(x, y);
    }
}
