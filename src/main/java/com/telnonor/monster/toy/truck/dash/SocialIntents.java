/*
 * Detects whether a social app is installed and opens deep links into it. isAppInstalled maps a
 * SocialNetwork value to a code through a lazily built, cached table keyed by enum ordinal. It
 * picks a package name from that code and asks the PackageManager whether the package exists. Each
 * table entry is filled in its own try block, so an enum constant missing at run time leaves its
 * slot at 0 instead of failing the whole build. openFacebookPage checks installation first;
 * openTwitterUser leaves that to its caller.
 */
package com.telnonor.monster.toy.truck.dash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.engine.core.PlatformServices.SocialNetwork;

public final class SocialIntents {
    private static int[] ordinalMap;
    Context context;

    public SocialIntents(Context c) {
        this.context = c;
    }

	private static int[] buildOrdinalMap() {
		int[] map = SocialIntents.ordinalMap;
		// Built on the first call and cached; the codes 1 to 6 are exactly what isAppInstalled's
		// switch tests.
		if (map != null) return map;

		map = new int[SocialNetwork.values().length];
		try {
			map[SocialNetwork.FACEBOOK.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[SocialNetwork.GMAIL.ordinal()] = 4;
		} catch (NoSuchFieldError e2) {
		}
		try {
			map[SocialNetwork.GOOGLE_PLUS.ordinal()] = 5;
		} catch (NoSuchFieldError e3) {
		}
		try {
			map[SocialNetwork.MESSENGER.ordinal()] = 2;
		} catch (NoSuchFieldError e4) {
		}
		try {
			map[SocialNetwork.TWITTER.ordinal()] = 3;
		} catch (NoSuchFieldError e5) {
		}
		try {
			map[SocialNetwork.WHATS_APP.ordinal()] = 6;
		} catch (NoSuchFieldError e6) {
		}
		SocialIntents.ordinalMap = map;

		return map;
	}

	public boolean isAppInstalled(SocialNetwork socialNetwork) {
		String packageName = null;
		boolean installed = false;
		ApplicationInfo info;
		try {
			// Example: TWITTER has table entry 3, which selects case 3 and its package name. A
			// code of 0 matches no case.
			switch (buildOrdinalMap()[socialNetwork.ordinal()]) {
				case 1:
					packageName = "com.facebook.katana";
					break;
				case 2:
					packageName = "com.facebook.orca";
					break;
				case 3:
					packageName = "com.twitter.android";
					break;
				case 4:
					packageName = "com.google.android.gm";
					break;
				case 5:
					packageName = "com.google.android.apps.plus";
					break;
				case 6:
					packageName = "com.whatsapp";
					break;
			}
			// installed holds the result: true when the package is found, and false on
			// NameNotFoundException.
			info = context.getPackageManager().getApplicationInfo(packageName, 0);
			if (info != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

    /**
     * Open a Facebook page by id if the Facebook Android app is installed.
     */
    public boolean openFacebookPage(String id) {
        if (isAppInstalled(SocialNetwork.FACEBOOK)) {
            try {
                // Any exception from starting the page, such as a missing handler, is printed and
                // the method returns false.
                Intent intent = new Intent("android.intent.action.VIEW");
                String uri = "fb://page/" + id;
                Uri data = Uri.parse(uri);
                intent.setData(data);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Open a Twitter user by id in the Twitter Android app.
     */
    public boolean openTwitterUser(String id) {
        // No installation check here. AndroidServices checks before calling, and a failure lands
        // in the catch.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            String uri = "twitter://user?user_id=" + id; // Where id is the user_id of the user.
            Uri data = Uri.parse(uri);
            intent.setData(data);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
