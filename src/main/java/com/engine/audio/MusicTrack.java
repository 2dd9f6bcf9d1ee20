package com.engine.audio;

import com.badlogic.gdx.audio.Music;
import com.engine.core.AudioSettings;

/**
 * Background music, looped at the set volume while music is on.
 */
public class MusicTrack {
    public final Music music;

    public MusicTrack(Music music) {
        this.music = music;
    }

    public void play() {
        if (AudioSettings.musicEnabled) {
            music.setLooping(true);
            music.setVolume(AudioSettings.volume);
            music.play();
        }
    }
}
