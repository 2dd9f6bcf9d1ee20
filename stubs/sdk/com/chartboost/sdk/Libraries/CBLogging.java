// Stand-in for the Chartboost SDK's logging settings: only the level the launcher sets.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    private CBLogging() {
    }

    public enum Level {
        ALL
    }
}
