/*
 * Shows a paged help overlay over a mask, with next and previous arrows and a close button on the
 * last page. The constructor registers the layer, loads the help atlas and starts on page 0.
 * setCenter places the sprites, buttons and mask, and stores the center that later page changes
 * realign to. touchUp moves between pages. Close or back removes the layer, disposes the atlas and
 * calls setActive(false). Every touch method returns true, so layers below get no touches while it
 * is shown.
 */
package com.telnonor.monster.toy.truck.dash.screens.widgets;

import com.engine.screen.InputState;
import com.engine.ui.SpriteButton;
import com.engine.layout.Aligner;
import com.engine.layout.Aligner.Anchor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;

public final class HelpScreen extends InputState {
    private GameAssets game = GameAssets.getInstance();

    /**
     * When true, the ad calls in setActive get an empty placement instead of "game".
     */
    private boolean fromMenu;

    private boolean active;
    private boolean hasNext;
    private boolean hasPrevious;

    /**
     * Index 0 is the mirrored previous arrow and index 1 is the next arrow.
     */
    private SpriteButton arrows[];

    private int page;

    private TextureAtlas atlas;

    private Sprite titleSprite;
    private Sprite pageSprite;

    private SpriteButton closeButton;

    /**
     * Pages run from 0 up to lastPage, so 2 gives three pages, and the atlas needs "help" regions
     * 0, 1 and 2.
     */
    private int lastPage = 2;

    float centerX, centerY;

    public HelpScreen() {
        this(false);
    }

    public HelpScreen(boolean menu) {
        manager.getLayers().add(this);

        page = 0;
        hasPrevious = false;
        hasNext = true;

        fromMenu = menu;
        // setActive reads fromMenu, so fromMenu must be assigned first.
        setActive(true);

        atlas = new TextureAtlas(Gdx.files.internal("data/pack/help.pack"));

        titleSprite = atlas.createSprite("helptxt");

        arrows = new SpriteButton[2];

        for(int i = 0; i < arrows.length; i++) {
            arrows[i] = new SpriteButton(atlas.createSprite("next"), "next_"+i);
            arrows[i].enable();
        }

        // Mirroring turns the shared "next" image into a previous arrow; the offsets move the
        // arrows 200 units left and right of the center they are aligned to.
        arrows[0].mirror();
        arrows[0].setOffset(-200, 0);
        arrows[1].setOffset(200, 1);

        closeButton = new SpriteButton(atlas.createSprite("close"), "close");
        closeButton.setOffset(160, 160);
        closeButton.enable();

        pageSprite = atlas.createSprite("help", page);
    }

    private void setActive(boolean val) {
        active = val;

        // Both calls pass false whether the screen is opening or closing, so icon ads and the
        // banner are hidden in either case.
        GameSettings.getInstance().ads.showIconAdsOrPlane(false, fromMenu ? "" : "game");
        GameSettings.getInstance().ads.showBanner(false, fromMenu ? "" : "game");
    }

    public boolean isActive() {
        return active;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;

        Aligner.alignSprite(titleSprite, Anchor.CENTER, Anchor.TOP, x, y, 0, -40);
        Aligner.alignButton(closeButton, Anchor.CENTER, Anchor.CENTER, x, y);
        Aligner.alignSprite(pageSprite, Anchor.CENTER, Anchor.CENTER, x, y, 0, -20);

        for(int i = 0; i < arrows.length; i++) {
            Aligner.alignButton(arrows[i], Anchor.CENTER, Anchor.CENTER, x, y);
        }

        // The mask spans twice the center in each direction: a center of 427, 240 gives 854 by
        // 480, the whole view when the center is its middle.
        game.maskSprite.setSize(x * 2, y * 2);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void render(float delta) {
        batch.begin();

        game.maskSprite.draw(batch);

        // Only one of next and close is drawn: next while more pages follow, close on the last
        // page.
        if(hasNext)
            arrows[1].draw(batch);

        if(hasPrevious)
            arrows[0].draw(batch);

        titleSprite.draw(batch);

        pageSprite.draw(batch);

        if(!hasNext)
            closeButton.draw(batch);

        batch.end();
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
        // This is the same teardown as the close button. Because the atlas is disposed, a new
        // HelpScreen is needed to show help again.
        manager.layers.remove(this);
        atlas.dispose();

        setActive(false);

        return true;
    }

    @Override
    public boolean touchDown(int pointer) {
        // Input mirrors the drawing: only the visible one of close and next can be pressed, and
        // previous only after page 0.
        if(!hasNext) {
            if(closeButton.touchDown(touch.x, touch.y, pointer)) {
                game.clickSound.play();

                return true;
            }
        } else {
            if(arrows[1].touchDown(touch.x, touch.y, pointer)) {
                game.clickSound.play();

                return true;
            }
        }

        if(hasPrevious) {
            if(arrows[0].touchDown(touch.x, touch.y, pointer)) {
                game.clickSound.play();

                return true;
            }
        }

        // Returns true even on a miss, so the overlay blocks touches to the layers beneath.
        return true;
    }

    @Override
    public boolean touchUp(int pointer) {
        if(!hasNext) {
            if(closeButton.touchUp(touch.x, touch.y, pointer)) {
                manager.layers.remove(this);
                atlas.dispose();

                setActive(false);

                return true;
            }
        } else if(arrows[1].touchUp(touch.x, touch.y, pointer)) {
            // Example: on page 1, next moves to page 2, which equals lastPage, so next is hidden
            // and close appears.
            page++;

            if(page == lastPage)
                hasNext = false;

            if(!hasPrevious)
                hasPrevious = true;

            // The region index follows page, so each page from 0 to lastPage needs a "help"
            // region, and the new sprite must be realigned to the stored center.
            pageSprite = atlas.createSprite("help", page);

            Aligner.alignSprite(pageSprite, Anchor.CENTER, Anchor.CENTER, centerX, centerY, 0, -20);

            return true;
        }

        if(hasPrevious) {
            if(arrows[0].touchUp(touch.x, touch.y, pointer)) {
                page--;

                // Example: previous from page 1 reaches 0, which hides previous; next, hidden on
                // the last page, is shown again.
                if(page == 0)
                    hasPrevious = false;

                if(!hasNext)
                    hasNext = true;

                pageSprite = atlas.createSprite("help", page);

                Aligner.alignSprite(pageSprite, Anchor.CENTER, Anchor.CENTER, centerX, centerY, 0, -20);
            }
        }

        return true;
    }

    @Override
    public boolean touchDragged(int pointer) {
        if(!hasNext) {
            if(closeButton.touchDragged(touch.x, touch.y, pointer)) {
                return true;
            }
        } else {
            if(arrows[1].touchDragged(touch.x, touch.y, pointer)) {
                return true;
            }
        }

        if(hasPrevious) {
            if(arrows[0].touchDragged(touch.x, touch.y, pointer)) {

            }
        }

        return true;
    }
}
