package com.engine.core;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

/**
 * The game-services ids read from an internal file: one leaderboard id a line.
 */
public class ServiceIds {
    public final ArrayList<String> leaderboardIds = new ArrayList<>();

    public ServiceIds(String file) {
        for (String line : Gdx.files.internal(file).readString().split("\n")) {
            if (!line.trim().isEmpty()) leaderboardIds.add(line.trim());
        }
    }
}
