// Stand-in for the Chartboost SDK's entry point: no ad network is reachable here, so no
// interstitial is ever cached or shown; each request is reported to the delegate as failed.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId " + appId);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i(TAG, "setLoggingLevel " + level);
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
        Log.i(TAG, "setDelegate");
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    /** Nothing is ever cached, since no ad can be fetched. */
    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static void cacheInterstitial(String location) {
        Log.i(TAG, "cacheInterstitial " + location);
        requestFails(location);
    }

    /** With nothing cached, showing means loading first, and that load fails. */
    public static void showInterstitial(String location) {
        Log.i(TAG, "showInterstitial " + location);
        requestFails(location);
    }

    /** No interstitial is ever open, so the back press is never consumed. */
    public static boolean onBackPressed() {
        return false;
    }

    private static void requestFails(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChartboostDelegate current = delegate;
                if (current != null && current.shouldRequestInterstitial(location)) {
                    Log.i(TAG, "interstitial " + location + ": " + CBError.CBImpressionError.NO_AD_FOUND);
                    current.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }
}
