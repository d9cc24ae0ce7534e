// Stand-in for the ads SDK's AdSize: an anchored banner at the usual 50 dp height, whatever the width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int height;

    AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }
}
