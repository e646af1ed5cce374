/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Loads one native ad for the builder's ad unit.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answer(mBuilder.mAdUnitId,
                () -> mBuilder.mNativeListener.onNativeAdLoaded(new NativeAd(mBuilder.mAdUnitId)),
                mBuilder.mAdListener::onAdFailedToLoad);
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeListener;
        private AdListener mAdListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // Options are ignored in this stub, unlike the real AdLoader, which applies them.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
