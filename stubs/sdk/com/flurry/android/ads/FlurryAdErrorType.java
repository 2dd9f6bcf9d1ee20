// Stand-in for the Flurry ads SDK's error kinds: the fetch failure this stand-in reports.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
