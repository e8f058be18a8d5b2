// Stand-in for the Google Mobile Ads SDK's AdSize (play-services-ads).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 here; the SDK works out the height for the device.
        return new AdSize(width, 50);
    }
}
