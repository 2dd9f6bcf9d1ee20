/*
 * Game entry object: the constructor stores the ad service in a static field shared app-wide,
 * create installs one SpriteBatch on UiLayer's static field before the base setup, and the first
 * screen is a SplashScreen.
 */
package com.telnonor.monster.toy.truck.dash;

import com.engine.core.GameScreen;
import com.engine.screen.UiLayer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telnonor.monster.toy.truck.dash.ads.AdService;
import com.telnonor.monster.toy.truck.dash.screens.SplashScreen;

public final class DashGame extends GameScreen {
    
    private UiLayer screen;
    public static AdService services;
    /**
     * Passing null leaves services null.
     */
    public DashGame() {
	this(null);
    }
    
    public DashGame(AdService provider) {
	services = provider;
    }
    
    
    @Override
    public void create() {
	UiLayer.batch = new SpriteBatch();
	super.create();
    }
    
    @Override
    public UiLayer createFirstScreen() {
	screen = new SplashScreen();
	return screen;
    }
    
}
