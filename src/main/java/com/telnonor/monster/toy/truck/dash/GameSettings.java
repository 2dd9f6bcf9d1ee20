/*
 * Process-wide settings singleton. initialize builds it once, loading flags and counters from the
 * Prefs store named "Bunny" and pushing the sound flag into AudioSettings. Setters for persisted
 * values write through to Prefs at once, while online and rateLater live only in memory.
 * getInstance returns null until initialize runs. The constructor reads Gdx.app and, through the
 * AdManager it creates, DashGame.services.
 */
package com.telnonor.monster.toy.truck.dash;

import com.engine.core.AudioSettings;
import com.engine.core.GameScreen;
import com.engine.core.Prefs;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.telnonor.monster.toy.truck.dash.ads.AdManager;

public final class GameSettings {
    private static GameSettings instance;
    public final boolean isIos;
    public final boolean isAndroid;
    /**
     * Written by AndroidServices after each connectivity check; read by shouldPromptRate and
     * RatePopup.showIfOnline.
     */
    private boolean online = false;
    public AdManager ads;
    private boolean rated;
    private int completions;
    private boolean soundEnabled;
    private int totalPoints;
    private boolean vibrationEnabled;
    private int highScore;
    private GameScreen game;
    /**
     * Not persisted, so "later" only suppresses the rate prompt until the next launch.
     */
    private boolean rateLater;

    private GameSettings() {
        this.ads = new AdManager();
        this.isIos = Gdx.app.getType() == Application.ApplicationType.iOS;
        this.isAndroid = Gdx.app.getType() == Application.ApplicationType.Android;
        Prefs preferences = new Prefs("Bunny");
        rated = preferences.getBoolean("RATED", false);
        completions = preferences.getInt("NO_OF_COMPLETION");
        soundEnabled = preferences.getBoolean("CAN_PLAY_SOUND", true);
        // Music follows the same flag, so one toggle silences both.
        AudioSettings.soundEnabled = soundEnabled;
        AudioSettings.musicEnabled = soundEnabled;
        AudioSettings.volume = 1.0f;
        totalPoints = preferences.getInt("TOTAL_POINT");
        vibrationEnabled = preferences.getBoolean("CAN_VIVRATE", true);
        // Goes through the setter, so the loaded value is written straight back to Prefs.
        setHighScore(preferences.getInt("HIGH_SCORE"));
    }

    public static GameSettings getInstance() {
        return instance;
    }

    public static void initialize() {
        instance = new GameSettings();
    }

    public void vibrate() {
        if (vibrationEnabled) {
            // Vibrates for 100 ms, only when the user setting allows it.
            Gdx.input.vibrate(100);
        }
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
        Prefs.putBoolean("CAN_VIVRATE", this.vibrationEnabled);
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        AudioSettings.soundEnabled = this.soundEnabled;
        AudioSettings.musicEnabled = this.soundEnabled;
        Prefs.putBoolean("CAN_PLAY_SOUND", this.soundEnabled);
    }

    public int getHighScore() {
        return highScore;
    }

    /**
     * Stores unconditionally with no comparison, so callers must check that the score is actually
     * higher.
     */
    public void setHighScore(int score) {
        this.highScore = score;
        Prefs.putInt("HIGH_SCORE", score);
    }

    public void addPoints(int point) {
        totalPoints += point;
        Prefs.putInt("TOTAL_POINT", totalPoints);
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean shouldPromptRate() {
        // Example: online, not rated, no "later" gives true. After markRateLater, it stays false
        // until restart; after markRated, false for good.
        return online && !rated && !rateLater;
    }

    public boolean isOnline() {
        return online;
    }

    public void markRateLater() {
        rateLater = true;
    }

    public void markRated() {
        rated = true;
        Prefs.putBoolean("RATED", rated);
    }

    public int getCompletions() {
        return completions;
    }

    public void incrementCompletions() {
        // Persisted on every increment; AdManager uses this count to schedule the rate prompt.
        completions++;
        Prefs.putInt("NO_OF_COMPLETION", completions);
    }

    public void setGame(GameScreen screen) {
        game = screen;
    }

    public GameScreen getGame() {
        return game;
    }
}
