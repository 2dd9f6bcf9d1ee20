// Stand-in for BaseGameUtils' GameHelper: no Play Games server is reachable here, so
// the silent sign-in at start fails, and a user-initiated sign-in signs a local player in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GameHelper {
    private static final String TAG = "GameHelper";

    /** Told of every sign-in result. */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean debugLog;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enableDebugLog) {
        debugLog = enableDebugLog;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /** The silent sign-in, which finds no signed-in player. */
    public void onStart(Activity activity) {
        debug("onStart");
        Log.i(TAG, "silent sign-in: failed, no signed-in player");
        post(false);
    }

    public void onStop() {
        debug("onStop");
    }

    /** Nothing to resolve, since no sign-in activity is ever started. */
    public void onActivityResult(int requestCode, int responseCode) {
        debug("onActivityResult " + requestCode + " " + responseCode);
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /** Signs a local player in. */
    public void beginUserInitiatedSignIn() {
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
                    listener.onSignInSucceeded();
                } else {
                    listener.onSignInFailed();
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
