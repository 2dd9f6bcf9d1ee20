package com.telnonor.monster.toy.truck.dash.ads;

import com.engine.core.GameServices;
import com.engine.core.PlatformServices;

/**
 * Adds showIconAds and openTwitter to the engine's platform and game service interfaces.
 */
public interface AdService extends PlatformServices, GameServices {
    void showIconAds(boolean show, String message);
    boolean openTwitter();
}
