/*
 * Runnable posted by showLeaderboard that opens the leaderboard screen for the first leaderboard
 * id, using request code 100.
 */
package com.telnonor.monster.toy.truck.dash;

import com.google.android.gms.games.Games;

final class ShowLeaderboardTask implements Runnable {

    final AndroidServices owner;
    private final int index = 0;

    ShowLeaderboardTask(AndroidServices owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launcher.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(owner.gamesHelper.getApiClient(), owner.achievementData.leaderboardIds.get(index)), 100);
    }
}
