/*
 * Holds every sprite, texture, font, sound and music object the game uses in one singleton. It is
 * built by create from an AssetManager that must already have finished loading every path read
 * here, since AssetManager.get fails for assets not yet loaded. getInstance returns null until
 * create has run, and a second create replaces the instance. The constructor pulls UI and rate
 * atlas sprites, then the character, background and obstacle sprites, scaling the gameplay ones to
 * world units, and loads three tiling textures straight from internal files. The promo plane
 * skeleton loads only when loadPromoPlane is called.
 */
package com.telnonor.monster.toy.truck.dash;

import com.engine.audio.MusicTrack;
import com.engine.layout.Aligner;
import com.framework.audio.SoundEffect;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.telnonor.monster.toy.truck.dash.screens.widgets.GameScreen;
import com.telnonor.monster.toy.truck.dash.screens.widgets.OverlayScreen;
import com.telnonor.monster.toy.truck.dash.screens.widgets.TimedButton;

public final class GameAssets {
    public BitmapFont font;
    
    public Texture groundTexture;
    public Texture surfaceTexture;
    public Texture obstacleTexture;
    
    public Sprite backgroundSprite;
    /**
     * Filled in loadObstacles from the obstc regions indexed 0 to 9, so the obstacle pack atlas
     * needs a region for each index.
     */
    public Sprite[] obstacleFrames = new Sprite[10];
    public Sprite rateUsSprite;
    public Sprite rateUsCreditSprite;
    public Sprite rateMaskSprite;
    
    /**
     * Filled from game-atlas obstacle regions indexed 0 to 3, each scaled to world units.
     */
    public Sprite[] obstacleSprites = new Sprite[4];
    /**
     * Cloud and star sprites keep their atlas pixel size; only the character, wheel, tail and
     * obstacle sprites are scaled.
     */
    public Sprite[] cloudSprites = new Sprite[3];
    public Sprite[] starSprites = new Sprite[5];
    
    public Sprite helpButton;
    public Sprite facebookButton;
    public Sprite leaderboardButton;
    public Sprite moreGamesButton;
    public Sprite musicOnButton;
    public Sprite musicOffButton;
    public Sprite vibrateButton;
    public Sprite playButton;
    public Sprite rateButton;
    public Sprite okButton;
    public Sprite homeButton;
    public Sprite twitterButton;
    public Sprite exitButton;
    public Sprite creditButton;
    
    public Sprite nameLabel;
    public Sprite vibrateOffButton;
    public Sprite retryButton;
    public Sprite maskSprite;
    public Sprite ratePopupSprite;
    public Sprite rateIconSprite;
    public Sprite rateLaterButton;
    public Sprite rateNeedSprite;
    public Sprite rateRateButton;
    public Sprite gameOverSprite;
    public Sprite highScoreSprite;
    public Sprite scoreSprite;
    public Sprite pausedSprite;
    public Sprite resumeButton;
    public Sprite newLabel;
    public Sprite pauseButton;
    
    
    public AtlasAttachmentLoader planeAtlas;
    public SkeletonData planeData;
    
    /**
     * Holds the six indexed t regions, 0 to 5, from the character atlas, each scaled to world
     * units.
     */
    public AtlasSprite[] characterFrames = new AtlasSprite[6];
    public Sprite wheelSprite;
    
    public SoundEffect clickSound;
    public SoundEffect collectSound;
    public SoundEffect collideSound;
    public MusicTrack backgroundMusic;
    
    public AtlasSprite characterSprite;
    public AtlasSprite tailSprite;
    
    /**
     * Passed to SkeletonJson in loadPromoPlane, so the plane skeleton's positions and attachment
     * sizes come out at 60 percent.
     */
    public final float sceneScale = 0.6f;
    /**
     * The values 1, 2 and 4 each set one distinct bit, so they can be combined with bitwise OR
     * into masks without overlap.
     */
    public short categoryBitOne = 0x0001;
    public short categoryBitTwo = 0x0002;
    public short categoryBitFour = 0x0004;
    
    public Aligner aligner = new Aligner();
    
    public GameScreen rateDialog;
    public OverlayScreen planeActor;
    public TimedButton ratePrompt;
    
    /**
     * Kept so loadPromoPlane can read from the same manager after construction.
     */
    private AssetManager assets;
    
    private static GameAssets instance;
    
    private GameAssets(AssetManager assets) {
	this.assets = assets;
	
	// Each path read through assets.get must already be loaded in the manager, or the call throws.
	font = assets.get("data/font.fnt", BitmapFont.class);
	
	TextureAtlas uiPackAtlas = this.assets.get("data/pack/ui.pack", TextureAtlas.class);
	helpButton = uiPackAtlas.createSprite("help");
	facebookButton = uiPackAtlas.createSprite("fb");
	leaderboardButton = uiPackAtlas.createSprite("leader");
	moreGamesButton = uiPackAtlas.createSprite("moregames");
	musicOnButton = uiPackAtlas.createSprite("musicon");
	musicOffButton = uiPackAtlas.createSprite("musicoff");
	playButton = uiPackAtlas.createSprite("play");
	rateButton = uiPackAtlas.createSprite("rate");
	vibrateButton = uiPackAtlas.createSprite("viberate");
	nameLabel = uiPackAtlas.createSprite("name");
	vibrateOffButton = uiPackAtlas.createSprite("viberateoff");
	retryButton = uiPackAtlas.createSprite("retry");
	homeButton = uiPackAtlas.createSprite("home");
	okButton = uiPackAtlas.createSprite("ok");
	twitterButton = uiPackAtlas.createSprite("twitter");
	exitButton = uiPackAtlas.createSprite("exit");
	creditButton = uiPackAtlas.createSprite("credit");
	maskSprite = uiPackAtlas.createSprite("mask");
	gameOverSprite = uiPackAtlas.createSprite("gameover");
	highScoreSprite = uiPackAtlas.createSprite("highscore");
	scoreSprite = uiPackAtlas.createSprite("score");
	pausedSprite = uiPackAtlas.createSprite("paused");
	resumeButton = uiPackAtlas.createSprite("resume");
	newLabel = uiPackAtlas.createSprite("new");
	pauseButton = uiPackAtlas.createSprite("pause");
	
	// Two different rate atlases are read: rate.pack here for the popup parts, and rateUs.pack
	// near the end for the rate and credit sprites.
	TextureAtlas rateUsPackAtlas = this.assets.get("data/rate.pack", TextureAtlas.class);
	ratePopupSprite = rateUsPackAtlas.createSprite("popup");
	rateIconSprite = rateUsPackAtlas.createSprite("icon");
	rateLaterButton = rateUsPackAtlas.createSprite("later");
	rateNeedSprite  = rateUsPackAtlas.createSprite("need");
	rateRateButton = rateUsPackAtlas.createSprite("rate");
	
	// Sound and music assets are wrapped in the engine's own SoundEffect and MusicTrack types.
	clickSound = new SoundEffect(this.assets.get("data/sfx/click.mp3", Sound.class));
	collectSound = new SoundEffect(this.assets.get("data/sfx/collect.mp3", Sound.class));
	collideSound = new SoundEffect(this.assets.get("data/sfx/collide.mp3", Sound.class));
	backgroundMusic = new MusicTrack(this.assets.get("data/sfx/music.mp3", Music.class));
	
	// load character sprite and parts (frames, wheel, tail), background, clouds, obstacles and stars
	loadCharacterAndBackground();
	
	// These three textures are created directly from files rather than through the AssetManager,
	// so the manager does not own or unload them.
	groundTexture = new Texture(Gdx.files.internal("data/texture/ground.png"));
	groundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	// Repeating on both axes lets the ground tile in either direction when texture coordinates go
	// beyond 0 to 1.
	groundTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
	
	surfaceTexture = new Texture(Gdx.files.internal("data/texture/surface.png"));
	surfaceTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	// The surface and obstacle textures repeat only horizontally; the vertical clamp stops their
	// top and bottom edges from wrapping into each other.
	surfaceTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
	
	obstacleTexture = new Texture(Gdx.files.internal("data/texture/obstacle.png"));
	obstacleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	obstacleTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
	
	loadObstacles();
	
	TextureAtlas rateUsAtlas = this.assets.get("data/rateUs.pack", TextureAtlas.class);
	rateUsSprite = rateUsAtlas.createSprite("rate");
	rateMaskSprite = new Sprite(this.assets.get("data/rateMask.png", Texture.class));
	// Gets a fixed size of 854 by 480, whatever the texture's own size.
	rateMaskSprite.setSize(854, 480);
	rateUsCreditSprite = rateUsAtlas.createSprite("credit");
    }
    
    public static GameAssets getInstance() {
	return instance;
    }
    
    public static void create(AssetManager assetManager) {
	instance = new GameAssets(assetManager);
    }
    
    // scales a sprite down to world units and centers its origin
    private static void scaleSprite(Sprite sprite) {
	// Dividing by 40 turns, for example, an 80 by 120 region into 2 by 3. The origin is computed
	// after resizing, so it lands at (1, 1.5) rather than at pixel coordinates.
	sprite.setSize(sprite.getWidth() / 40.0F, sprite.getHeight() / 40.0F);
	sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }
    
    /**
     * Every character part comes from the character atlas and is scaled. From the game atlas, the
     * background, clouds and stars keep their pixel size, while the obstacles are scaled.
     */
    private void loadCharacterAndBackground() {
	TextureAtlas characterAtlas = this.assets.get("data/pack/character.pack", TextureAtlas.class);
	characterSprite = new AtlasSprite(characterAtlas.findRegion("character"));
	scaleSprite(characterSprite);
	for (int i = 0; i < characterFrames.length; i++) {
	    characterFrames[i] = new AtlasSprite(characterAtlas.findRegion("t", i));
	    scaleSprite(characterFrames[i]);
	}
	wheelSprite = characterAtlas.createSprite("wheel");
	scaleSprite(wheelSprite);
	tailSprite = new AtlasSprite(characterAtlas.findRegion("tail"));
	scaleSprite(tailSprite);
	
	TextureAtlas gameAtlas = this.assets.get("data/pack/game.pack", TextureAtlas.class);
	backgroundSprite = gameAtlas.createSprite("bg");
	
	for (int i = 0; i < cloudSprites.length; i++) {
	    cloudSprites[i] = gameAtlas.createSprite("cloud", i);
	}
	// The bound 4 is written out and equals the length of obstacleSprites.
	for (int i = 0; i < 4; i++) {
	    obstacleSprites[i] = gameAtlas.createSprite("obstacle", i);
	    scaleSprite(obstacleSprites[i]);
	}
	for (int i = 0; i < starSprites.length; i++) {
	    starSprites[i] = gameAtlas.createSprite("star", i);
	}
    }
    
    private void loadObstacles() {
	TextureAtlas obstaclePackAtlas = this.assets.get("data/pack/obstacle.pack", TextureAtlas.class);
	for (int i = 0; i < obstacleFrames.length; i++) {
	    obstacleFrames[i] = obstaclePackAtlas.createSprite("obstc", i);
	    scaleSprite(obstacleFrames[i]);
	}
    }
    
    /**
     * Must be called before planeData or planeActor are used, and only once data/promo/plane.atlas
     * is loaded in the manager. The skeleton JSON itself is read straight from internal files, and
     * each call builds a new loader, new data and a new actor.
     */
    public void loadPromoPlane() {
	TextureAtlas textureAtlas = this.assets.get("data/promo/plane.atlas", TextureAtlas.class);
	
	// The attachment loader resolves skeleton attachments to regions of this atlas.
	planeAtlas = new AtlasAttachmentLoader(textureAtlas);
	SkeletonJson loader = new SkeletonJson(planeAtlas);
	loader.setScale(sceneScale);
	
	planeData = loader.readSkeletonData(Gdx.files.internal("data/promo/plane.json"));
	planeActor = new OverlayScreen();
    }
    
}
