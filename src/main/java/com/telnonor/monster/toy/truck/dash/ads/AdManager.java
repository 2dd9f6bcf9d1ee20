/*
 * Game-side ad controller that forwards requests to the AdService bridge. After each round it
 * decides whether to show the rate prompt or try a fullscreen ad. settings is not set here and
 * must be assigned before onRoundComplete runs.
 */
package com.telnonor.monster.toy.truck.dash.ads;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.telnonor.monster.toy.truck.dash.DashGame;
import com.telnonor.monster.toy.truck.dash.GameAssets;
import com.telnonor.monster.toy.truck.dash.GameSettings;

public final class AdManager {
	/**
	 * These initializers read Gdx.app and DashGame.services, which must both be set before
	 * GameSettings is built.
	 */
	public final Application.ApplicationType platform = Gdx.app.getType();
	public final AdService bridge = DashGame.services;
	public GameSettings settings;
	private int adCount;

	public void onRoundComplete() {
		// Example: with prompting allowed and 11 completions (more than 5, and 11 % 5 == 1), the
		// rate prompt shows and adCount is unchanged. At 12 completions, an ad slot is used.
		// Completions grow on both branches.
		if (settings.shouldPromptRate() && settings.getCompletions() > 5 && settings.getCompletions() % 5 == 1) {
			settings.incrementCompletions();
			GameAssets.getInstance().ratePrompt.setActive(true);
		} else {
			settings.incrementCompletions();
			adCount++;
			bridge.showFullscreenAd(adCount);
		}
	}

	public void showBanner(boolean show, String message) {
		bridge.showBanner(show, message);
	}

	public void showIconAdsOrPlane(boolean show, String message) {
		if(platform.equals(Application.ApplicationType.Android)){
			bridge.showIconAds(show, message);
		}else{
			GameAssets.getInstance().planeActor.setVisible(show);
		}
	}

	public void exitApp() {
		bridge.exitApp();
	}
}
