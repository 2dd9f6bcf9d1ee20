/*
 * Shows a logo on a red background while an AssetManager loads the game's atlases, font, music and
 * sounds, then hands off to play. The constructor queues every asset, loads the splash atlas
 * directly so the logo can draw at once, and sets up a stretched 854 by 480 camera. Each update
 * advances loading, and once it completes, settings, ads and GameAssets are set up in order before
 * the manager switches to PlayScreen. Back quits the app.
 */
package com.telnonor.monster.toy.truck.dash.screens;

import com.engine.screen.UiLayer;
import com.engine.layout.Aligner;
import com.engine.view.ViewportCamera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;
import com.telnonor.monster.toy.truck.dash.ads.AdManager;
import com.telnonor.monster.toy.truck.dash.ads.RatePopup;
import com.telnonor.monster.toy.truck.dash.screens.widgets.GameScreen;
import com.telnonor.monster.toy.truck.dash.screens.widgets.TimedButton;

public final class SplashScreen extends UiLayer {
    private Sprite logo;

    private Aligner aligner = new Aligner();

    /**
     * Assets are queued in the constructor and, once loaded, passed to GameAssets.create, where
     * the rest of the game reads them.
     */
    private AssetManager assets = new AssetManager();

    public SplashScreen() {
        assets.load("data/promo/plane.atlas", TextureAtlas.class);

        assets.load("data/rateUs.pack", TextureAtlas.class);
        assets.load("data/pack/obstacle.pack", TextureAtlas.class);
        assets.load("data/pack/ui.pack", TextureAtlas.class);
        assets.load("data/pack/character.pack", TextureAtlas.class);
        assets.load("data/pack/game.pack", TextureAtlas.class);
        assets.load("data/font.fnt", BitmapFont.class);
        assets.load("data/rate.pack", TextureAtlas.class);
        assets.load("data/rateMask.png", Texture.class);

        assets.load("data/sfx/music.mp3", Music.class);
        assets.load("data/sfx/click.mp3", Sound.class);
        assets.load("data/sfx/collect.mp3", Sound.class);
        assets.load("data/sfx/collide.mp3", Sound.class);

        // The logo is loaded outside the manager so it exists before any queued asset finishes,
        // and its texture is released in dispose.
        logo = new TextureAtlas(Gdx.files.internal("data/splash/splash.pack")).createSprite("telnonor");

        // This is a fixed virtual resolution: with stretch set, the layout in resize comes from
        // the camera viewport, not the window size.
        camera = new ViewportCamera(854, 480);
        camera.stretch = true;

        // Runs the layout once up front so the logo and projection are set before the first frame;
        // the zero sizes reach only super.resize, since the steps here read the camera.
        resize(0, 0);
    }

    @Override
    public void resize(int width, int height) {
        camera.updateViewport();

        // Center the camera and the logo in the virtual viewport
        float centerX = camera.getViewportWidth() / 2f;
        float centerY = camera.getViewportHeight() / 2f;
        camera.setCenter(centerX, centerY);

        // With an 854 by 480 viewport the center is 427, 240, and the logo's middle lands there.
        aligner.alignSprite(logo, Aligner.Anchor.CENTER, Aligner.Anchor.CENTER, centerX, centerY, 0, 0);

        // Must follow setCenter so the batch draws with the updated camera.
        batch.setProjectionMatrix(camera.combined);

        super.resize(width, height);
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
        Gdx.app.exit();
        return false;
    }

    @Override
    public void update(float delta) {
        // Order matters below: settings must exist before the game is set in them, and
        // GameAssets.create must run before anything calls GameAssets.getInstance(), including the
        // TimedButton constructor.
        if(assets.update()) {
            // assets.update() loads a slice per call and returns true only when every queued asset
            // is ready, so none of this runs before loading completes.
            GameSettings.initialize();
            GameSettings.getInstance().setGame(manager);
            AdManager adManager = GameSettings.getInstance().ads;
            adManager.settings = GameSettings.getInstance();
            adManager.bridge.initialize();
            GameAssets.create(assets);
            GameAssets.getInstance().loadPromoPlane();
            GameAssets.getInstance().ratePrompt = new TimedButton();
            GameAssets.getInstance().rateDialog = new GameScreen(new RatePopup());
            manager.setScreen(new PlayScreen());
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        logo.draw(batch);
        batch.end();
    }

    @Override
    public boolean touchDown(int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int pointer) {
        return false;
    }

    @Override
    public boolean touchDragged(int pointer) {
        return false;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    @Override
    public void dispose() {
        // The splash atlas was created outside the AssetManager, so its texture is disposed here.
        logo.getTexture().dispose();
        super.dispose();
    }
}
