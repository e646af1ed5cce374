package cn.privenex.sdkdepend.dsp.api;

import cn.privenex.sdkdepend.dsp.AdSlot;

/**
 * One TouTiao SDK variant behind a common form: each load turns the AdSlot into the SDK's request
 * and the SDK's callbacks into the listener's.
 */
public interface ITouTiaoAdRequest {

    /**
     * Ads come back as Object so this interface needs neither SDK variant. The object is the
     * variant's own ad type.
     */
    void loadFeedAd(AdSlot adSlot, AdLoadListener listener);

    void loadNativeAd(AdSlot adSlot, AdLoadListener listener);

    void loadSmartVideo(AdSlot adSlot, AdLoadListener listener);

    /**
     * Loading and caching are reported as separate callbacks.
     */
    void loadRewardVideoAd(AdSlot adSlot, RdVideoAdListener listener);

    void loadSplashAd(AdSlot adSlot, SphAdListener listener);

    String getSDKVersion();

    interface AdLoadListener {
        void onError(int code, String message);

        /**
         * @param ads the List of loaded ads
         */
        void onAdLoad(Object ads);
    }

    interface RdVideoAdListener {
        void onError(int code, String message);

        void onRdVideoAdLoad(Object ad);

        void onRdVideoCached();
    }

    interface SphAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSphVsLoad(Object ad);
    }
}
