/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads.nativead;

/**
 * A loaded native ad of an ad unit.
 */
public class NativeAd {

    private final String mAdUnitId;

    public NativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
