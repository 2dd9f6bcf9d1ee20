// Stand-in for ironSource MobileCore: no ad network is reachable here, so no interstitial is ever
// ready; each show request is answered INTERSTITIAL_NOT_READY.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * init only logs; both showInterstitial overloads post the not-ready answer on the main looper,
 * and do nothing for a null callback.
 */
public final class MobileCore {
    private static final String TAG = "MobileCore";

    private MobileCore() {
    }

    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        ALL_UNITS
    }

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_EXIT
    }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnits) {
        Log.i(TAG, "init " + devHash);
    }

    public static void showInterstitial(Activity activity, CallbackResponse callback) {
        Log.i(TAG, "showInterstitial: not ready");
        notReady(callback);
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, CallbackResponse callback) {
        Log.i(TAG, "showInterstitial " + trigger + ": not ready");
        notReady(callback);
    }

    private static void notReady(final CallbackResponse callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_READY);
            }
        });
    }
}
