/*
 * Preloads a reward video ad through the AnyThink SDK so it is ready before it is shown. Each load
 * builds a new ATRewardVideoAd for the slot in the params and starts loading it. When loading
 * succeeds, the ad goes into the ToponPool singleton cache. After the first failure, the same load
 * is rescheduled once on a background thread after a delay. Feed preloading does nothing.
 */
package cn.privenex.sdk.request.topon;

import cn.privenex.sdk.request.adcache.PreloadRequestParams;
import cn.privenex.sdk.request.common.AbsPreloadAdRequest;
import cn.privenex.sdk.request.common.AbstractAdRequest;
import cn.privenex.sdk.utils.LogMan;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

public class ToponPreloadAdRequest extends AbsPreloadAdRequest{
    private static final String TAG = ToponPreloadAdRequest.class.getSimpleName();
    /**
     * Retry counter. It is never reset, so each instance retries a failed load at most once over
     * its whole lifetime.
     */
    private int loadRewardVideoCount;

    /**
     * Replaced on every load. The listener reads this field, so after a retry it refers to the
     * newest ad object.
     */
    private ATRewardVideoAd mRewardVideoAd;

    @Override
    protected void loadFeedAd(PreloadRequestParams param) {

    }

    @Override
    protected void loadRewardVideoAd(PreloadRequestParams param) {
        mRewardVideoAd = new ATRewardVideoAd(getContext(), param.getDspSlotid());
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogMan.d(TAG, "onRewardedVideoAdPreLoaded---" + mRewardVideoAd.hashCode());
                // Hands the loaded ad to the shared pool, which is where the preload result ends
                // up.
                ToponPool.getInstance().setCacheRewardVideoAd(mRewardVideoAd);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogMan.d(TAG, "onRewardedVideoPreAdFailed" + adError.getFullErrorInfo());
                // The count starts at 0, so the first failure schedules a retry and raises the
                // count to 1. Any later failure, including one from the retry itself, is only
                // logged.
                if (loadRewardVideoCount < 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits 1000 * 5 + 500 = 5500 ms before calling loadRewardVideoAd
                                // again with the same params.
                                Thread.sleep(1000 * 5 + 500);
                                loadRewardVideoAd(param);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Runs on the callback thread right after start(), so the count is already 1
                    // before the delayed retry can fail.
                    loadRewardVideoCount++;
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {

            }
        });
        // Loading is asynchronous, and the outcome arrives only through the listener above.
        mRewardVideoAd.load();
    }

    @Override
    protected int getIncomeSrc() {
        return AbstractAdRequest.INCOME_SRC_TOPON;
    }

    @Override
    protected String getDspSDKVersion() {
        // No SDK version is reported for this source.
        return "";
    }
}
