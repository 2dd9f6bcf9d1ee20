// Stand-in for homesdk's in-house icon ad: it needs no ad network, so the icon is received at
// once (a plain coloured square in the given ImageView) and shown or hidden as asked.
package com.homesdk.iconad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public final class IconAd {
    private static final String TAG = "homesdk";
    private static final int ICON_SIZE_DP = 48;

    private final String appId;
    private final ImageView iconView;

    public IconAd(Context context, String appId, ImageView iconView) {
        this.appId = appId;
        this.iconView = iconView;
        int size = Math.round(ICON_SIZE_DP * context.getResources().getDisplayMetrics().density);
        iconView.setImageDrawable(new ColorDrawable(Color.rgb(255, 160, 0)));
        iconView.setMinimumWidth(size);
        iconView.setMinimumHeight(size);
        Log.i(TAG, "icon received " + appId);
    }

    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
        Log.i(TAG, (visibility == View.VISIBLE ? "icon shown " : "icon hidden ") + appId);
    }
}
