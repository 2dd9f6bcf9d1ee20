/*
 * Two leaderboard calls: submit a score and show the board.
 */
package com.engine.core;

/**
 * The leaderboard.
 */
public interface GameServices {
    void submitScore(long score);

    void showLeaderboard();
}
