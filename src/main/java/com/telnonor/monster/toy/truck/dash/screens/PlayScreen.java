/*
 * Runs the game's one screen as a four-state machine (menu, play, pause, result) whose current
 * state is written only by setState, which lays out that state's buttons, starts, pauses or stops
 * the music and refreshes the ad views. update steps the current Level only in play. render draws
 * a shared backdrop, then the level, then the overlay for the current state. In the touch
 * handlers, touchDown only claims a press and plays the click, while touchUp carries out the
 * button's action. The help overlay and the credit pop-up sit above the states and block the game
 * step or the other menu buttons while shown.
 */
package com.telnonor.monster.toy.truck.dash.screens;

import com.engine.audio.MusicTrack;
import com.engine.layout.Aligner;
import com.engine.screen.UiLayer;
import com.engine.ui.SpriteButton;
import com.engine.ui.TextLabel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telnonor.monster.toy.truck.dash.DashGame;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;
import com.telnonor.monster.toy.truck.dash.ads.AdManager;
import com.telnonor.monster.toy.truck.dash.level.Level;
import com.telnonor.monster.toy.truck.dash.level.ScrollingSprite;
import com.telnonor.monster.toy.truck.dash.level.ScrollingSpriteGroup;
import com.telnonor.monster.toy.truck.dash.level.SpriteField;
import com.telnonor.monster.toy.truck.dash.screens.widgets.GameScreen;
import com.telnonor.monster.toy.truck.dash.screens.widgets.HelpScreen;

/**
 * camera, batch and touchPoint are used below but not declared here, so they come from the UiLayer
 * hierarchy.
 */
public final class PlayScreen extends UiLayer {

    /**
     * Each button is created once in the constructor and reused across states. helpButton,
     * leaderboardButton and homeButton appear in more than one state, so setState gives them new
     * offsets and aligns them again whenever it enters one of those states.
     */
    private SpriteButton playButton, pauseButton, helpButton, leaderboardButton,
            soundButton, vibrateButton, rateButton, closeButton,
            moreGamesButton, twitterButton, creditButton, facebookButton,
            resumeButton, retryButton, exitButton, homeButton;

    private GameAssets game;
    private GameSettings settings;

    /**
     * These are computed once in the constructor from the camera viewport, and every position in
     * this class is derived from them. A 480x800 viewport gives 240 and 400.
     */
    private float halfWidth, halfHeight;

    private ScrollingSpriteGroup backgroundLayers;
    private SpriteField starField;

    private Sprite background;

    /**
     * The current run. It is replaced only on menu entry, so pause and result keep the run that
     * was being played.
     */
    private Level run;

    // screen states
    private final int menuState = 0,
            playState = 1,
            pauseState = 2,
            resultState = 3;

    /**
     * The draw and input switches read this field; since only setState writes it, a state's layout
     * and music are already in place on the first frame it is current.
     */
    private int state;

    /**
     * Shows run.progress. It sits at the top-right during play, is moved beside scoreSprite on the
     * result screen, and is moved back on the next menu entry.
     */
    private TextLabel distanceLabel;

    /**
     * Its text comes from the stored high score at construction and is refreshed only when a
     * finished run beats that score.
     */
    private TextLabel bestLabel;

    /**
     * Null when no overlay exists. update drops it once it reports inactive, so every check tests
     * both non-null and isActive.
     */
    private HelpScreen helpScreen;

    /**
     * popupOpen is set only through setPopupOpen; the game's own pause is state == pauseState.
     */
    private boolean popupOpen,
            newHighScore;

    /**
     * Null until the first credit-button release creates it. This class owns its texture and frees
     * it in dispose.
     */
    private NinePatch popupPatch;

    public PlayScreen() {

        game = GameAssets.getInstance();

        settings = GameSettings.getInstance();

        // Example: a 480x800 viewport gives halfWidth 240 and halfHeight 400, the centre used for
        // all layout below.
        halfWidth = camera.getViewportWidth()/2f;
        halfHeight = camera.getViewportHeight()/2f;

        backgroundLayers = new ScrollingSpriteGroup();
        // Three cloud layers, each with its own start point and velocity. On 480x800 they start at
        // (240,400), (0,600) and (0,520).
        backgroundLayers.add(new ScrollingSprite(game.cloudSprites[0],
                halfWidth, halfHeight, new Vector2(-20, 24)));

        backgroundLayers.add(new ScrollingSprite(game.cloudSprites[1],
                0, halfHeight * 1.5f, new Vector2(-16, 26)));

        backgroundLayers.add(new ScrollingSprite(game.cloudSprites[2],
                0, halfHeight * 1.3f, new Vector2(-22, 28)));

        // One update of 0.1 seconds runs before any frame, so the layers have been updated once
        // before render first draws them.
        backgroundLayers.update(halfWidth, halfHeight, 0.1f);

        starField = new SpriteField(halfWidth, halfHeight);

        // Only playButton and pauseButton get their offsets here; nothing else changes them, while
        // the other buttons receive offsets in setState.
        playButton = new SpriteButton(game.playButton, "play");
        playButton.pack();
        playButton.setOffset(0, 0);

        pauseButton = new SpriteButton(game.pauseButton, "pause");
        pauseButton.pack();
        pauseButton.setOffset(40,-40);

        helpButton = new SpriteButton(game.helpButton, "pause");
        helpButton.pack();

        leaderboardButton = new SpriteButton(game.leaderboardButton, "pause");
        leaderboardButton.pack();

        // The initial sprite follows the stored setting. touchUp later swaps the region whenever
        // the setting is toggled, so the icon always matches it.
        soundButton = new SpriteButton(settings.isSoundEnabled() ? game.musicOnButton
                : game.musicOffButton, "pause");
        soundButton.pack();

        vibrateButton = new SpriteButton(settings.isVibrationEnabled() ? game.vibrateButton
                : game.vibrateOffButton, "pause");
        vibrateButton.pack();

        rateButton = new SpriteButton(game.rateButton, "pause");
        rateButton.pack();

        closeButton = new SpriteButton(game.okButton, "pause");
        closeButton.pack();

        moreGamesButton = new SpriteButton(game.moreGamesButton, "pause");
        moreGamesButton.pack();

        exitButton = new SpriteButton(game.exitButton, "pause");
        exitButton.pack();

        twitterButton = new SpriteButton(game.twitterButton, "pause");
        twitterButton.pack();

        creditButton = new SpriteButton(game.creditButton, "pause");
        creditButton.pack();

        facebookButton = new SpriteButton(game.facebookButton, "pause");
        facebookButton.pack();

        resumeButton = new SpriteButton(game.resumeButton, "pause");
        resumeButton.pack();

        homeButton = new SpriteButton(game.homeButton, "pause");
        homeButton.pack();

        retryButton = new SpriteButton(game.retryButton, "pause");
        retryButton.pack();

        // The backdrop is stretched to the full viewport (480x800 in the example) and centred
        // below, so it covers the cleared screen.
        game.backgroundSprite.setSize(halfWidth*2, halfHeight*2);

        background = game.backgroundSprite;

        distanceLabel = new TextLabel(game.font, "0");

        // The stored high score is turned into text by string concatenation.
        bestLabel = new TextLabel(game.font, settings.getHighScore()+"");

        // initial positions
        float x = halfWidth, y = halfHeight;

        // These sprites are aligned once. No state moves them again, so they keep these positions
        // for the life of the screen.
        Aligner aligner = game.aligner;

        aligner.alignButton(playButton, Aligner.Anchor.CENTER, Aligner.Anchor.CENTER, x, y);
        aligner.alignButton(pauseButton, Aligner.Anchor.LEFT, Aligner.Anchor.TOP, x, y);

        // The mask covers the whole viewport; render draws it over the level to dim it behind each
        // overlay.
        game.maskSprite.setSize(x * 2, y * 2);
        aligner.alignSprite(game.maskSprite,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, 0, 0);
        aligner.alignSprite(game.gameOverSprite,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, 0, 150);
        aligner.alignSprite(game.pausedSprite,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, 0, 150);
        aligner.alignSprite(game.highScoreSprite,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, -40, 90);
        aligner.alignSprite(game.scoreSprite,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, -80, 35);
        aligner.alignSprite(background,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, 0, 0);
        aligner.alignSprite(game.rateUsCreditSprite,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, 0, 50);
        aligner.alignSprite(game.nameLabel,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, 160, 150);

        aligner.alignSprite(game.ratePrompt.icon,
                Aligner.Anchor.CENTER,
                Aligner.Anchor.CENTER,
                x, y, 0, 0);


        game.rateDialog.popup.setPosition(x, y);
        // This must come last: the menu entry uses the labels, buttons and aligner set up above,
        // and it creates the first Level, which render and the input handlers need.
        setState(menuState);

    }

    /**
     * Only delegates to super. halfWidth and halfHeight keep their constructor values, so no
     * layout here is recomputed.
     */
    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
    }

    /**
     * Each call runs the entry steps for the given state, even if it is already current. Calling
     * it with menuState twice builds two fresh Levels.
     */
    private void setState(int state) {

        this.state = state;

        switch (this.state) {
            case menuState:
                // This is the only place a Level is created, which is why retry and home both pass
                // through the menu state.
                run = new Level();
                distanceLabel.setText(run.progress + "");
                // Twenty units in from the top-right corner, which is (460,780) on a 480x800
                // viewport.
                distanceLabel.setPosition(halfWidth * 2 - 20, halfHeight * 2 - 20);
                // Cleared so the "new" label from an earlier result does not reappear after the
                // next run.
                newHighScore = false;

                // Left column anchored LEFT, 50 in, in steps of 80 from +160 down to -160; the
                // right column below mirrors it with -50 and RIGHT. These offsets must be set
                // again on every entry because the result state moves helpButton and leaderboardButton.
                helpButton.setOffset(50, 160);
                leaderboardButton.setOffset(50, 80);
                soundButton.setOffset(50, 0);
                vibrateButton.setOffset(50, -80);
                creditButton.setOffset(50, -160);
                // closeButton belongs to the credit pop-up and sits 120 below the centre, inside
                // the patch that render draws.
                closeButton.setOffset(0, -120);

                float x = halfWidth, y = halfHeight;

                Aligner aligner = game.aligner;

                aligner.alignButton(closeButton,
                        Aligner.Anchor.CENTER,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(helpButton,
                        Aligner.Anchor.LEFT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(leaderboardButton,
                        Aligner.Anchor.LEFT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(soundButton,
                        Aligner.Anchor.LEFT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(vibrateButton,
                        Aligner.Anchor.LEFT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(creditButton,
                        Aligner.Anchor.LEFT,
                        Aligner.Anchor.CENTER, x, y);

                rateButton.setOffset(-50, 160);
                moreGamesButton.setOffset(-50, 80);
                twitterButton.setOffset(-50, 0);
                facebookButton.setOffset(-50, -80);
                exitButton.setOffset(-50, -160);

                aligner.alignButton(rateButton,
                        Aligner.Anchor.RIGHT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(moreGamesButton,
                        Aligner.Anchor.RIGHT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(facebookButton,
                        Aligner.Anchor.RIGHT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(twitterButton,
                        Aligner.Anchor.RIGHT,
                        Aligner.Anchor.CENTER, x, y);

                aligner.alignButton(exitButton,
                        Aligner.Anchor.RIGHT,
                        Aligner.Anchor.CENTER, x, y);

                // The planeActor view is laid out around the screen centre again on each menu
                // entry; the pause and result states move planeActor to the centre instead.
                game.planeActor.view.layout(true, halfWidth, halfHeight);
                break;
            case playState:
                // Resume also enters this state, so the music that the pause state paused
                // continues here.
                game.backgroundMusic.play();
                break;
            case pauseState:
                MusicTrack music = game.backgroundMusic;

                // The music is paused only if it is playing, so entering pause while the music is
                // stopped does nothing to it.
                if(music.music.isPlaying())
                    music.music.pause();
                // Home and resume sit 120 apart, 60 to either side of the centre and 40 below it.
                homeButton.setOffset(-60, -40);
                resumeButton.setOffset(60, -40);
                aligner = game.aligner;
                aligner.alignButton(resumeButton,
                        Aligner.Anchor.CENTER,
                        Aligner.Anchor.CENTER,
                        halfWidth, halfHeight);
                aligner.alignButton(homeButton,
                        Aligner.Anchor.CENTER,
                        Aligner.Anchor.CENTER,
                        halfWidth, halfHeight);
                game.planeActor.setPosition(halfWidth, halfHeight);
                break;
            case resultState:
                // Stopped rather than paused; the next play entry calls play again.
                game.backgroundMusic.music.stop();

                // helpButton, leaderboardButton and homeButton also belong to the menu or pause
                // layouts, so their offsets are set and aligned again on each entry; here they
                // form one row 90 apart at y+120.
                retryButton.setOffset(0, -30);
                homeButton.setOffset(-90, 120);
                helpButton.setOffset(0, 120);
                leaderboardButton.setOffset(90, 120);

                x = halfWidth;
                y = halfHeight;
                aligner = game.aligner;
                aligner.alignButton(retryButton,
                        Aligner.Anchor.CENTER,
                        Aligner.Anchor.CENTER, x, y);
                aligner.alignButton(homeButton, Aligner.Anchor.CENTER,
                        Aligner.Anchor.BOTTOM, x, y);
                aligner.alignButton(helpButton,
                        Aligner.Anchor.CENTER,
                        Aligner.Anchor.BOTTOM, x, y);
                aligner.alignButton(leaderboardButton,
                        Aligner.Anchor.CENTER,
                        Aligner.Anchor.BOTTOM, x, y);

                game.planeActor.setPosition(halfWidth, halfHeight);


                // The comparison is strict. With a stored best of 50, a run of 50 sets no flag and
                // shows no "new" label, while a run of 51 makes 51 the best.
                if (run.progress > settings.getHighScore()) {
                    settings.setHighScore(run.progress);
                    bestLabel.setText(settings.getHighScore()+"");
                    newHighScore = true;
                }
                // The stored best is submitted, not this run's progress, so a weaker run resubmits
                // the old record.
                DashGame.services.submitScore(settings.getHighScore());
                // On 480x800 the best label lands at (370,490) and the distance label, set below,
                // at (370,435). The "new" label goes 40 right and 20 below the best label, at
                // (410,470).
                bestLabel.setPosition(halfWidth + 130, halfHeight + 90);
                if (newHighScore)
                    game.newLabel.setPosition(bestLabel.getPosition().x + 40,
                            bestLabel.getPosition().y - 20);
                // Every finished run adds its progress, whether or not it set a record.
                settings.addPoints(run.progress);

                distanceLabel.setPosition(halfWidth + 130, halfHeight + 35);
                settings.ads.onRoundComplete();
                break;
        }
        // Both ad calls run after every state change. The menu passes an empty tag to
        // showIconAdsOrPlane, and every other state passes "game".
        settings.ads.showIconAdsOrPlane(isNotPlaying(), state == menuState ? "" : "game");
        settings.ads.showBanner(isNotPlaying(), "game");
    }

    /**
     * Only the play state changes anything here; in the menu, pause and result states the clouds
     * and the run stay still.
     */
    @Override
    public final void update(float delta) {
        // A help overlay that has closed is dropped here, before the switch, so the play-state
        // check below sees null.
        if (helpScreen != null && !helpScreen.isActive())
            helpScreen = null;
        switch (state) {
            case playState:
                // the game waits while the help overlay is shown
                if (helpScreen != null && helpScreen.isActive()) return;
                // Runs only while no help overlay is active, so a new player's first run waits
                // until help is dismissed.
                run.step(delta);
                distanceLabel.setText(run.progress + "");
                // After switching to the result state, the rest of this case still runs, so the
                // clouds scroll one more time this frame.
                if (run.finished)
                    setState(resultState);
                backgroundLayers.update(halfWidth,
                        halfHeight, delta);
                break;
        }
    }

    /**
     * Later draws cover earlier ones: backdrop, stars and clouds first, then the level, then the
     * overlay for the current state.
     */
    @Override
    public final void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // This first pass uses the batch's current projection; the second pass below sets
        // camera.combined explicitly.
        batch.begin();
        background.draw(batch);

        for (Sprite sprite : starField.sprites) {
            sprite.draw(batch);
        }
        for (ScrollingSprite layer : backgroundLayers.items) {
            layer.draw(batch);
        }
        batch.end();
        // The level draws between the two batch passes, so it appears above the backdrop and below
        // every overlay.
        run.render();

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        switch (state) {
            case menuState:

                // the menu is hidden while the help overlay is shown
                if(helpScreen != null && helpScreen.isActive()) break;

                // The mask dims the level before the menu buttons are drawn on top of it.
                game.maskSprite.draw(batch);

                playButton.draw(batch);
                helpButton.draw(batch);
                leaderboardButton.draw(batch);
                soundButton.draw(batch);
                vibrateButton.draw(batch);
                exitButton.draw(batch);
                twitterButton.draw(batch);
                creditButton.draw(batch);
                rateButton.draw(batch);
                moreGamesButton.draw(batch);
                facebookButton.draw(batch);
                if (popupOpen) {

                    // A second mask drawn over the menu buttons dims them behind the pop-up.
                    game.maskSprite.draw(batch);

                    // popupPatch exists here because creditButton's release is the only place that
                    // sets popupOpen to true, and it creates the patch in the same handler. 145 and
                    // 180 are half of 290 and 360, so the pop-up is centered; on a 480x800
                    // viewport it spans x 95 to 385 and y 220 to 580.
                    popupPatch.draw(batch, halfWidth-145,
                            halfHeight-180, 290, 360);

                    game.rateUsCreditSprite.draw(batch);
                    closeButton.draw(batch);

                } else {
                    // The name label is drawn only when the pop-up is closed.
                    game.nameLabel.draw(batch);
                }
                break;
            case playState:
                // During play only the distance and the pause button are drawn over the level.
                distanceLabel.draw(batch);
                pauseButton.draw(batch);
                break;
            case pauseState:
                game.maskSprite.draw(batch);
                game.pausedSprite.draw(batch);
                homeButton.draw(batch);
                resumeButton.draw(batch);
                break;
            case resultState:
                // While help is shown the result overlay is skipped, so the help screen is not
                // covered by it.
                if (helpScreen != null && helpScreen.isActive()) break;
                game.maskSprite.draw(batch);

                game.gameOverSprite.draw(batch);
                game.highScoreSprite.draw(batch);
                game.scoreSprite.draw(batch);

                bestLabel.draw(batch);
                distanceLabel.draw(batch);
                if (newHighScore) game.newLabel.draw(batch);

                retryButton.draw(batch);
                homeButton.draw(batch);
                leaderboardButton.draw(batch);
                helpButton.draw(batch);
                break;
        }
        batch.end();
    }

    /**
     * This returns true only when a visible button claims the press, after playing the click. The
     * action itself waits for touchUp, which checks the same buttons again.
     */
    @Override
    public final boolean touchDown(int x) {
        switch (this.state) {
            case menuState:
                // only the close button reacts while the pop-up is open
                if (popupOpen) {
                    if (closeButton.touchDown(touchPoint.x,
                            touchPoint.y, x)) {

                        game.clickSound.play();
                        return true;
                    }
                    return false;
                }


                // Buttons are asked in this order, and the first one that claims the press stops
                // the chain, so each touch plays at most one click.
                if (playButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (helpButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (leaderboardButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (soundButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (vibrateButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (rateButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (moreGamesButton.touchDown(
                        touchPoint.x, touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (facebookButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (exitButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (twitterButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                } else if (creditButton.touchDown(
                        touchPoint.x, touchPoint.y, x)) {
                    game.clickSound.play();
                    return true;
                }
                break;
            case playState:

                if (pauseButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                }

                // A press anywhere except the pause button advances the run and returns false.
                // Together with endGlide in touchUp, holding and releasing a touch drives the
                // level.
                run.advance();
                break;
            case pauseState:

                if (homeButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                }

                if (resumeButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {
                    game.clickSound.play();
                    return true;
                }
                break;
            case resultState:


                if (retryButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                }

                if (leaderboardButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                }

                if (helpButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {

                    game.clickSound.play();
                    return true;
                }

                if (homeButton.touchDown(touchPoint.x,
                        touchPoint.y, x)) {
                    game.clickSound.play();
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * The actions run on release. Each branch returns true once a button accepts the release, so
     * at most one action fires per touch.
     */
    @Override
    public final boolean touchUp(int x) {
        switch (state) {
            case menuState:

                if (popupOpen) {
                    if (closeButton.touchUp(touchPoint.x,
                            touchPoint.y, x)) {
                        setPopupOpen(false);
                        return true;
                    }
                    return false;
                }
                if (playButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {

                    // The state changes first, so the music and ad calls in setState run before
                    // any help overlay is created. update then holds the run while that overlay is
                    // active.
                    setState(playState);

                    // new players get the help overlay
                    if (settings.getHighScore() < 10 &&
                            settings.getCompletions() < 4) {

                        helpScreen = new HelpScreen();
                        helpScreen.setCenter(halfWidth, halfHeight);

                    }
                    return true;
                } else if (helpButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {
                    // The help button builds HelpScreen with true, while the play and result paths
                    // use the no-argument constructor.
                    helpScreen = new HelpScreen(true);
                    helpScreen.setCenter(halfWidth, halfHeight);

                    return true;
                } else if (leaderboardButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {
                    DashGame.services.showLeaderboard();
                    return true;
                } else if (twitterButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {
                    DashGame.services.openTwitter();
                    return true;
                } else if (exitButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {

                    // exitApp is reached through the ad manager held in settings rather than
                    // directly.
                    settings.ads.exitApp();
                    return true;
                } else if (creditButton.touchUp(
                        touchPoint.x, touchPoint.y, x)) {

                    // open the pop-up
                    setPopupOpen(true);
                    //lazy instantiate
                    if(popupPatch == null)
                        popupPatch = new NinePatch(
                                new Texture(Gdx.files.internal("data/popUp.png")),
                                14, 38, 14, 38);
                    return true;
                } else if (soundButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {


                    // The setting is flipped first, and the region is read from the new value.
                    // pack follows setRegion so the button matches its new sprite.
                    settings.setSoundEnabled(!settings.isSoundEnabled());
                    soundButton.setRegion(settings.isSoundEnabled() ? game.musicOnButton
                            : game.musicOffButton);
                    soundButton.pack();
                    return true;
                } else if (vibrateButton.touchUp(touchPoint.x, touchPoint.y, x)) {


                    // The setting is flipped before vibrate is called, so vibrate sees the new
                    // value.
                    settings.setVibrationEnabled(!settings.isVibrationEnabled());
                    settings.vibrate();
                    vibrateButton
                            .setRegion(settings.isVibrationEnabled() ? game.vibrateButton
                                    : game.vibrateOffButton);
                    vibrateButton.pack();
                    return true;
                } else if (rateButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {

                    final GameScreen rateDialog = game.rateDialog;

                    // show is called only when the dialog is not already showing, so repeated taps
                    // leave an open dialog as it is.
                    if (!rateDialog.popup.isShowing())
                        rateDialog.popup.show();

                    return true;
                } else if (moreGamesButton.touchUp(
                        touchPoint.x, touchPoint.y, x)) {
                    DashGame.services.showMoreGames();
                    return true;
                } else if (facebookButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {
                    DashGame.services.openFacebook();
                    return true;
                }
                break;
            case playState:


                if (pauseButton.touchUp(touchPoint.x, touchPoint.y, x)) {
                    setState(pauseState);
                    return true;
                }

                // Any release other than on the pause button ends the glide started by advance in
                // touchDown.
                run.endGlide();
                break;
            case pauseState:

                // In pause, homeButton goes to the menu, which builds a new Level. resumeButton
                // returns to play and keeps the current run, since only menuState creates one.
                if (homeButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {
                    setState(menuState);
                    return true;
                }

                if (resumeButton.touchUp(touchPoint.x, touchPoint.y, x)) {
                    setState(playState);
                    return true;
                }
                break;
            case resultState:

                // Passing through the menu builds a fresh Level, resets the labels and the
                // newHighScore flag, and re-lays the buttons. Play then starts the music. No help
                // overlay is offered on retry, and the ad calls in setState run twice.
                if (retryButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {
                    // reset the run, then start playing again
                    setState(menuState);
                    setState(playState);
                    return true;
                }

                if (leaderboardButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {
                    DashGame.services.showLeaderboard();
                    return true;
                }

                if (helpButton.touchUp(touchPoint.x,
                        touchPoint.y, x)) {

                    // The result screen's help draws over the result overlay, which render skips
                    // while help is active.
                    helpScreen = new HelpScreen();
                    helpScreen.setCenter(halfWidth, halfHeight);

                    return true;
                }

                if (homeButton.touchUp(touchPoint.x, touchPoint.y, x)) {
                    setState(menuState);
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Drag events perform no action; they only report whether a button in the current state claims
     * the drag.
     */
    @Override
    public final boolean touchDragged(int x) {
        switch (state) {
            case menuState:
                // && binds tighter than ||, so only the close button depends on popupOpen; the other
                // buttons are tried in either case.
                if (popupOpen && closeButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || playButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || creditButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || exitButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || twitterButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || helpButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || leaderboardButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || soundButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || vibrateButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || rateButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || moreGamesButton.touchDragged(touchPoint.x, touchPoint.y, x)
                        || facebookButton.touchDragged(touchPoint.x, touchPoint.y, x)) {
                    return true;
                }
                break;
            case playState:
                if (pauseButton.touchDragged(touchPoint.x,
                        touchPoint.y, x)) {
                    return true;
                }
                break;
            case pauseState:
                if (homeButton.touchDragged(touchPoint.x,
                        touchPoint.y, x))
                    return true;
                if (resumeButton.touchDragged(touchPoint.x,
                        touchPoint.y, x))
                    return true;
                break;
            case resultState:
                if (retryButton.touchDragged(touchPoint.x,
                        touchPoint.y, x))
                    return true;
                if (leaderboardButton.touchDragged(touchPoint.x,
                        touchPoint.y, x))
                    return true;
                if (helpButton.touchDragged(touchPoint.x,
                        touchPoint.y, x))
                    return true;
                if (homeButton.touchDragged(touchPoint.x,
                        touchPoint.y, x))
                    return true;
                break;
        }
        return false;
    }

    /**
     * The UP key mirrors touch during play: press advances and release ends the glide. Both key
     * handlers return false, leaving the key event unconsumed.
     */
    @Override
    public final boolean keyDown(int keycode) {
        switch (keycode) {
            case Keys.UP:
                run.advance();
                break;
        }
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {


        switch (keycode) {
            case Keys.UP:
                run.endGlide();
                break;
        }
        return false;
    }

    /**
     * Checks run in this order: an open pop-up closes first, play moves to pause, and the menu
     * calls exitApp. The pause and result states ignore back and return false.
     */
    @Override
    public final boolean onBackPressed() {
        if (popupOpen) {
            setPopupOpen(false);
            return true;
        } else if (state == playState) {

            setState(pauseState);
            return true;
        } else if (state == menuState) {

            // Back in the menu returns false after calling exitApp, while an open pop-up returns
            // true above without exiting.
            settings.ads.exitApp();
            return false;
        }
        return false;
    }

    /**
     * Opens or closes the menu pop-up. On Android the native ad view is hidden while it is open,
     * on other platforms planeActor; showBanner gets the inverse of popupOpen.
     */
    private void setPopupOpen(boolean popupOpen) {

        this.popupOpen = popupOpen;

        AdManager ads = GameSettings.getInstance().ads;
        // visible is the inverse of popupOpen, so closing the pop-up shows again what opening it
        // hid.
        boolean visible = !this.popupOpen;
        // hidden while the pop-up is open: the native view on Android, the actor elsewhere
        if (ads.platform.equals(Application.ApplicationType.Android)) {
            ads.bridge.setIconAdsVisible(visible);
        } else {
            GameAssets.getInstance().planeActor.setVisible(visible);
        }

        // This banner call overrides the one setState made on menu entry for as long as the pop-up
        // state stays unchanged.
        GameSettings.getInstance().ads.showBanner(!this.popupOpen, "game");

    }

    /**
     * A platform pause during play enters the pause state, which pauses the music and waits for
     * the resume button; the other states are left as they are.
     */
    @Override
    public final void pause() {
        if (state == playState) {

            setState(pauseState);
            return;
        }
    }

    /**
     * Does nothing, so a game paused by the platform stays in the pause state until the player
     * taps resume.
     */
    @Override
    public final void resume() {
    }

    /**
     * Only the pop-up texture is freed here, since this class created it; the other sprites and
     * sounds come from GameAssets.
     */
    @Override
    public final void dispose() {
        if (popupPatch != null) popupPatch.getTexture().dispose();
    }

    /**
     * True in the menu, pause and result states; setState passes it to both ad calls, and isIdle
     * reports it.
     */
    private boolean isNotPlaying() {
        return state != playState;
    }

    @Override
    public final boolean isIdle()
    { return isNotPlaying(); }
}
