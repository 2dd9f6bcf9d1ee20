// Stand-in for the Chartboost SDK's errors: the one impression error this stand-in reports,
// since no ad network is reachable here.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
