// Stand-in for Google Play Games services: no Play Games server is reachable here, so scores are
// only logged and the leaderboard is asked for by an intent that names it.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    private static final String TAG = "Games";

    private Games() {
    }

    public static final class Leaderboards {
        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i(TAG, "submitScore " + leaderboardId + " " + score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Log.i(TAG, "showLeaderboard " + leaderboardId);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }
    }
}
