/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * A banner of the given width whose height is a sixth of it, at least 50.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Context is ignored here, unlike the real SDK.
        return new AdSize(width, Math.max(50, width / 6));
    }
}
