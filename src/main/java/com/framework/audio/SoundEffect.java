package com.framework.audio;

import com.badlogic.gdx.audio.Sound;
import com.engine.core.AudioSettings;

/**
 * A short sound, played at the set volume while sound is on.
 */
public class SoundEffect {
    private final Sound sound;

    public SoundEffect(Sound sound) {
        this.sound = sound;
    }

    public void play() {
        if (AudioSettings.soundEnabled) {
            sound.play(AudioSettings.volume);
        }
    }
}
