/*
 * Carries one ad request of the host: the slot id, ad type, an optional extras bundle, banner and
 * picture sizes, and four listener interfaces through which the ad's events come back. The Builder
 * writes straight into a single instance, and build returns that same instance. A Builder used
 * again after build therefore changes the param already handed out. Fields never set keep Java
 * defaults: null for the slot, bundle and listeners, and 0 for the type and every size.
 */
package cn.privenex.bridge.api;

import android.os.Bundle;

/**
 * What the host app asks for: the slot, the ad type, sizes, extras and the listeners that receive
 * the ad's events. Built with {@link Builder}.
 */
public class LotAdRequestParam {

    private String mAdslotID;
    private int mAdType;
    /**
     * This stays null unless extraBundle was called, so readers must allow for a missing bundle.
     */
    private Bundle mExtraBundle;
    private int mBannerWidth;
    private int mBannerHeight;
    private int mExpectedPicWidth;
    private int mExpectedPicHeight;
    private BannerADEventListener mBannerADEventListener;
    private ADRewardVideoListener mAdRewardVideoListener;
    private SplashEventListener mSplashEventListener;
    private InterstitialADEventListener mInterstitialADEventListener;

    public String getAdslotID() {
        return mAdslotID;
    }

    public int getAdType() {
        return mAdType;
    }

    public Bundle getExtraBundle() {
        return mExtraBundle;
    }

    public int getBannerWidth() {
        return mBannerWidth;
    }

    public int getBannerHeight() {
        return mBannerHeight;
    }

    public int getExpectedPicWidth() {
        return mExpectedPicWidth;
    }

    public int getExpectedPicHeight() {
        return mExpectedPicHeight;
    }

    public BannerADEventListener getBannerADEventListener() {
        return mBannerADEventListener;
    }

    public ADRewardVideoListener getAdRewardVideoListener() {
        return mAdRewardVideoListener;
    }

    public SplashEventListener getSplashEventListener() {
        return mSplashEventListener;
    }

    public InterstitialADEventListener getInterstitialADEventListener() {
        return mInterstitialADEventListener;
    }

    public static class Builder {
        /**
         * This is the single instance that every setter writes into and that build hands out.
         */
        private final LotAdRequestParam mParam = new LotAdRequestParam();

        public Builder adslotID(String adslotID) {
            mParam.mAdslotID = adslotID;
            return this;
        }

        public Builder adType(int adType) {
            mParam.mAdType = adType;
            return this;
        }

        public Builder extraBundle(Bundle extraBundle) {
            mParam.mExtraBundle = extraBundle;
            return this;
        }

        /**
         * Width and height are set together and neither is checked, so zero or negative sizes pass
         * through as given.
         */
        public Builder bannerSize(int width, int height) {
            mParam.mBannerWidth = width;
            mParam.mBannerHeight = height;
            return this;
        }

        public Builder expectedPicSize(int width, int height) {
            mParam.mExpectedPicWidth = width;
            mParam.mExpectedPicHeight = height;
            return this;
        }

        public Builder bannerADEventListener(BannerADEventListener listener) {
            mParam.mBannerADEventListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            mParam.mAdRewardVideoListener = listener;
            return this;
        }

        public Builder splashEventListener(SplashEventListener listener) {
            mParam.mSplashEventListener = listener;
            return this;
        }

        public Builder interstitialADEventListener(InterstitialADEventListener listener) {
            mParam.mInterstitialADEventListener = listener;
            return this;
        }

        /**
         * Returns the same object on every call, not a copy, so later setter calls still show in
         * it.
         */
        public LotAdRequestParam build() {
            return mParam;
        }
    }

    /**
     * These are the same three methods as AdInfoEntity.BannerADEventListener, but it is a separate
     * type, so an object of one is not an instance of the other.
     */
    public interface BannerADEventListener {
        void onAdClick();

        void onADExposed();

        void onAdFailed(String msg);
    }

    /**
     * Called by method name through Reflect, so the names must stay as they are.
     */
    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onReward(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);
    }

    /**
     * Example's proxy implements this alongside the other listeners, so one object can serve all
     * four.
     */
    public interface SplashEventListener {
        void onObShow();

        void onObClicked();
    }

    /**
     * Only onInterstitialAdVideoError carries a message; every other callback here takes no
     * argument.
     */
    public interface InterstitialADEventListener {
        void onInterstitialAdClicked();

        void onInterstitialAdShow();

        void onInterstitialAdClose();

        void onInterstitialAdVideoStart();

        void onInterstitialAdVideoEnd();

        void onInterstitialAdVideoError(String msg);
    }
}
