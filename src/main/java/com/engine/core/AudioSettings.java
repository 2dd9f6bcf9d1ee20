package com.engine.core;

/**
 * Whether sounds and music play, and at what volume.
 */
public class AudioSettings {
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static float volume = 1;
}
