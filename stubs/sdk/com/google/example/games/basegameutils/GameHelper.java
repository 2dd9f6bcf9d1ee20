// Stand-in for BaseGameUtils' (obfuscated) GameHelper: no Play Games server is reachable here, so
// the silent sign-in at start fails, and a user-initiated sign-in signs a local player in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GameHelper {
    private static final String TAG = "GameHelper";

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private a.a_2 listener;
    private boolean debugLog;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    /** Turns debug logging on or off. */
    public void a(boolean enableDebugLog) {
        debugLog = enableDebugLog;
    }

    /** Setup: the listener told of every sign-in result. */
    public void a(a.a_2 listener) {
        this.listener = listener;
    }

    /** onStart: the silent sign-in, which finds no signed-in player. */
    public void a(Activity activity) {
        debug("onStart");
        Log.i(TAG, "silent sign-in: failed, no signed-in player");
        post(false);
    }

    /** onStop. */
    public void c() {
        debug("onStop");
    }

    /** onActivityResult: nothing to resolve, since no sign-in activity is ever started. */
    public void a(int requestCode, int responseCode) {
        debug("onActivityResult " + requestCode + " " + responseCode);
    }

    /** Whether a player is signed in. */
    public boolean b() {
        return signedIn;
    }

    /** User-initiated sign-in: signs a local player in. */
    public void d() {
        signedIn = true;
        Log.i(TAG, "signed in");
        post(true);
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    private void post(final boolean succeeded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (succeeded) {
                    listener.b();
                } else {
                    listener.a();
                }
            }
        });
    }

    private void debug(String message) {
        if (debugLog) {
            Log.i(TAG, message);
        }
    }
}
