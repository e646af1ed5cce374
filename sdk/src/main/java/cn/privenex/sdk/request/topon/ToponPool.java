/*
 * Holds at most one prefetched reward ad for the whole process: ToponAdRequest parks it after a
 * background load, and the next reward request reads it and clears it.
 */
package cn.privenex.sdk.request.topon;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public class ToponPool {
    private ATRewardVideoAd mCacheRewardVideoAd;

    public static ToponPool getInstance() {
        return ToponPoolInner.toponPool;
    }

    /**
     * Nested holder, so the instance is created on the first getInstance call.
     */
    static class ToponPoolInner {
        private static ToponPool toponPool = new ToponPool();
    }

    public void setCacheRewardVideoAd(ATRewardVideoAd mCacheRewardVideoAd) {
        this.mCacheRewardVideoAd = mCacheRewardVideoAd;
    }

    public ATRewardVideoAd getCacheRewardVideoAd() {
        return mCacheRewardVideoAd;
    }
}
