package com.engine.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The game's saved preferences. The writers go to the file opened last, and save at once.
 */
public class Prefs {
    private static Preferences preferences;

    public Prefs(String name) {
        preferences = Gdx.app.getPreferences(name);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return preferences.getInteger(key);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value).flush();
    }

    public static void putInt(String key, int value) {
        preferences.putInteger(key, value).flush();
    }
}
