/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner: a click on it reaches the AdListener's onAdClicked.
 */
public class AdView extends FrameLayout {

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // An unset ad size passes here; the real AdView throws.
        AdRequest.answer(mAdUnitId, () -> mAdListener.onAdLoaded(), mAdListener::onAdFailedToLoad);
    }

    @Override
    public boolean performClick() {
        mAdListener.onAdClicked();
        return super.performClick();
    }
}
