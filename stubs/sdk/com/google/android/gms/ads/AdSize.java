// Stand-in for the AdMob SDK's ad sizes: only the banner size the launcher asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
