/*
 * Loads banner, reward video, splash and interstitial ads from the mediation SDK for one slot,
 * using the slot id from itemConfigEntity, and hands each loaded ad object to the base class
 * through alterSuccessResult, or a failure text or code through alterFailResult. Each load method
 * builds the SDK ad, attaches a listener that forwards show, click, close and video events to the
 * caller's listener from LotAdRequestParam, and only then starts the load. For reward video, every
 * play start begins a background load whose ad is parked in the shared ToponPool, and the next
 * reward request takes that parked ad instead of loading and empties the pool. Show and click are
 * each reported at most once per instance through reportEvent, which sends a map built by
 * getReportCommonBaseData.
 */
package cn.privenex.sdk.request.topon;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.privenex.bridge.api.LotAdRequestParam;
import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.report.DspReporter;
import cn.privenex.sdk.request.common.AbstractAdRequest;
import cn.privenex.sdk.request.common.DspAdModelAdapter;
import cn.privenex.sdk.request.network.BiddingConfig;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.utils.FactoryUtils;
import cn.privenex.sdk.utils.LogMan;
import cn.privenex.sdk.utils.NetUtils;
import org.joor.Reflect;
import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

public class ToponAdRequest extends AbstractAdRequest {
    private static final String TAG = ToponAdRequest.class.getSimpleName();
    /**
     * Banner view built by loadFeedAd; the view itself is the success result, and its close
     * callback detaches it from whatever parent the caller added it to.
     */
    private ATBannerView mBannerView;
    private ATInterstitial mInterstitialAd;
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Caller's reward listener; its methods are looked up by name through jOOR reflection and each
     * gets a new empty Bundle, so a renamed method is only noticed at run time.
     */
    private LotAdRequestParam.ADRewardVideoListener adRewardVideoListener;
    /**
     * Splash ad; the listener passed to its constructor reads this field, which is safe because
     * loadAd is only called after the constructor has returned and the field is set.
     */
    private ATSplashAd splashAd;
    /**
     * Set by the first play start, so "dspShow" is sent at most once for this instance; the cached
     * and the fresh reward paths share this one flag.
     */
    private boolean showReported;
    /**
     * Same rule as showReported, for "dspClick" on the first reward video click.
     */
    private boolean clickReported;

    /**
     * The timeout is kept by the base class; loadSplashAd later passes it, narrowed to int, as the
     * splash load timeout.
     */
    public ToponAdRequest(ObserverMan observerMan, long timeOut) {
        super(observerMan, timeOut);
    }

    /**
     * Sizes the banner from the request, binds it to the slot, installs the listener and then
     * loads; success and failure come back only through the listener.
     */
    @Override
    protected void loadFeedAd(LotAdRequestParam requestParam) {
        LotAdRequestParam.BannerADEventListener bannerADEventListener = requestParam.getBannerADEventListener();
        mBannerView = new ATBannerView(mContext);
        int width = requestParam.getBannerWidth();
        int height = requestParam.getBannerHeight();
        // Width and height go straight into the layout params, so the request may pass real pixel
        // sizes or the layout constants such as -1 for match parent.
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mBannerView.setPlacementId(itemConfigEntity.getSlotid());
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo adInfo, boolean isSuccess) {
                LogMan.d(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onBannerLoaded() {
                LogMan.d(TAG, "onBannerLoaded");
                // The view, not an ad model, is the success result, so the caller places it in its
                // own layout.
                alterSuccessResult(mBannerView);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogMan.d(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
                alterFailResult(adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                LogMan.d(TAG, "onBannerClicked:" + entity.toString());
                // The caller's listener is optional; without it clicks and exposures are only
                // logged.
                if (null != bannerADEventListener) {
                    bannerADEventListener.onAdClick();
                }
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                LogMan.d(TAG, "onBannerShow:" + entity.toString());
                if (null != bannerADEventListener) {
                    bannerADEventListener.onADExposed();
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                LogMan.d(TAG, "onBannerClose:" + entity.toString());
                // The view may never have been attached, in which case getParent is null and there
                // is nothing to remove.
                if (null != mBannerView && null != mBannerView.getParent()) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
            }

            // Auto refreshes only log; they do not call alterSuccessResult again.
            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                LogMan.d(TAG, "onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogMan.d(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });
        // Called after the listener is installed so the loaded or failed callback cannot be
        // missed.
        mBannerView.loadAd();
    }

    @Override
    protected void loadNativeAd(LotAdRequestParam requestParam) {

    }

    @Override
    protected void loadNativeExpressAd(LotAdRequestParam requestParam) {

    }

    /**
     * Takes the parked ad from ToponPool when one exists and reports it as loaded at once;
     * otherwise creates and loads a new ad for the slot.
     */
    @Override
    protected void loadRewardVideoAd(LotAdRequestParam requestParam) {
        adRewardVideoListener = requestParam.getAdRewardVideoListener();
        // Non-null only if a prefetch started by an earlier play start has finished loading and no
        // request has taken it since.
        ATRewardVideoAd cachedRewardVideoAd = ToponPool.getInstance().getCacheRewardVideoAd();
        if (cachedRewardVideoAd != null) {
            LogMan.d(TAG, "cachedRewardVideoAd not null");
            // Replaces the prefetch listener, which only stored the ad in the pool, with one that
            // forwards play events to this request's caller.
            cachedRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                }

                /**
                 * 广告加载成功
                 */
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                /**
                 * 广告加载失败回调，具体失败原因详见AdError
                 *
                 * @param adError 失败原因
                 */
                @Override
                public void onRewardedVideoAdFailed(AdError adError) {

                }

                /**
                 * 播放开始回调
                 *
                 * @param entity 广告信息
                 */
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    // The hash code is logged so log lines from the cached ad can be told apart
                    // from those of a freshly loaded one.
                    LogMan.d(TAG, "onCacheRewardedVideoAdPlayStart---" + cachedRewardVideoAd.hashCode());
                    if (adRewardVideoListener != null) {
                        // Show, complete, error, close, click and reward are each forwarded only
                        // while the caller supplied a listener.
                        Reflect.on(adRewardVideoListener).call("onAdShow", new Bundle());
                        // Reporting is inside the listener check, so with no listener nothing is
                        // reported.
                        if (!showReported) {
                            showReported = true;
                            reportEvent("dspShow", cachedRewardVideoAd);
                        }
                    }
                    // Starts the next prefetch as soon as this ad plays, so a following request
                    // can again skip the load; the chain goes on as long as ads are played.
                    loadCacheRewardVideoAd();
                }

                /**
                 * 播放结束回调
                 *
                 * @param entity 广告信息
                 */
                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    LogMan.d(TAG, "onCacheRewardedVideoAdPlayEnd---" + cachedRewardVideoAd.hashCode());
                    if (null != adRewardVideoListener) {
                        Reflect.on(adRewardVideoListener).call("onVideoComplete", new Bundle());
                    }
                }

                /**
                 * 播放失败回调
                 *
                 * @param errorCode 具体失败原因详见AdError
                 * @param entity    广告信息
                 */
                @Override
                public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                    LogMan.d(TAG, "onCacheRewardedVideoAdPlayFailed");
                    if (null != adRewardVideoListener) {
                        Reflect.on(adRewardVideoListener).call("onVideoError", new Bundle());
                    }
                }

                /**
                 * 关闭回调
                 *
                 * @param entity 广告信息
                 */
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    LogMan.d(TAG, "onCacheRewardedVideoAdClosed---" + cachedRewardVideoAd.hashCode());
                    if (null != adRewardVideoListener) {
                        Reflect.on(adRewardVideoListener).call("onAdClose", new Bundle());
                    }
                }

                /**
                 * 点击回调
                 *
                 * @param entity 广告信息
                 */
                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    LogMan.d(TAG, "onCacheRewardedVideoAdPlayClicked---" + cachedRewardVideoAd.hashCode());
                    if (null != adRewardVideoListener) {
                        Reflect.on(adRewardVideoListener).call("onAdClick", new Bundle());
                        if (!clickReported) {
                            clickReported = true;
                            reportEvent("dspClick", cachedRewardVideoAd);
                        }
                    }
                }

                /**
                 * 激励发放回调
                 *
                 * @param entity 广告信息
                 */
                @Override
                public void onReward(ATAdInfo entity) {
                    LogMan.d(TAG, "onCacheRewardedVideoAdReward---" + cachedRewardVideoAd.hashCode());
                    if (null != adRewardVideoListener) {
                        Reflect.on(adRewardVideoListener).call("onReward", new Bundle());
                    }
                    // Adds opt_incite_video_callback_reward = 1 to the report; the ad id in the
                    // builder comes from mRewardVideoAd, which was pointed at this cached ad
                    // before success was signalled.
                    DspReporter.reportInciteVideoEvent(
                        createVideoBuilder().setExtraMap(new FactoryUtils.MapFactory<String, Object>().append("opt_incite_video_callback_reward", 1).getMap()));
                }
            });
            // Assigned before alterSuccessResult so that createVideoBuilder and other users of the
            // field see the ad that was handed over.
            mRewardVideoAd = cachedRewardVideoAd;
            // The ad is already loaded, so success is signalled directly instead of waiting for a
            // load callback that will not come.
            alterSuccessResult(cachedRewardVideoAd);
            // Empties the pool so the same ad is never handed to a second request.
            ToponPool.getInstance().setCacheRewardVideoAd(null);
            // Skips the fresh load below.
            return;
        }

        // Fresh path: a new ad for the slot whose listener reports the load result.
        mRewardVideoAd = new ATRewardVideoAd(mContext, itemConfigEntity.getSlotid());
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            /**
             * 广告加载成功
             */
            @Override
            public void onRewardedVideoAdLoaded() {
                LogMan.d(TAG, "onRewardedVideoAdLoaded---" + mRewardVideoAd.hashCode());
                // The ad object is the success result; the caller shows it later.
                alterSuccessResult(mRewardVideoAd);
            }

            /**
             * 广告加载失败回调，具体失败原因详见AdError
             *
             * @param adError 失败原因
             */
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogMan.d(TAG, "onRewardedVideoAdFailed" + adError.getFullErrorInfo());
                // Unlike the other formats, failure passes the numeric error code, and the same
                // code goes to reportError.
                alterFailResult(adError.getCode());
                reportError(adError.getCode());
            }

            /**
             * 播放开始回调
             *
             * @param entity 广告信息
             */
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                if (null != adRewardVideoListener) {
                    Reflect.on(adRewardVideoListener).call("onAdShow", new Bundle());
                    if (!showReported) {
                        showReported = true;
                        reportEvent("dspShow", mRewardVideoAd);
                    }
                }
                // Starts a prefetch the same way as the cached path, so each shown ad, fresh or
                // cached, leads to one more background load.
                loadCacheRewardVideoAd();
            }

            /**
             * 播放结束回调
             *
             * @param entity 广告信息
             */
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                if (null != adRewardVideoListener) {
                    Reflect.on(adRewardVideoListener).call("onVideoComplete", new Bundle());
                }
            }

            /**
             * 播放失败回调
             *
             * @param errorCode 具体失败原因详见AdError
             * @param entity    广告信息
             */
            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                if (null != adRewardVideoListener) {
                    Reflect.on(adRewardVideoListener).call("onVideoError", new Bundle());
                }
            }

            /**
             * 关闭回调
             *
             * @param entity 广告信息
             */
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (null != adRewardVideoListener) {
                    Reflect.on(adRewardVideoListener).call("onAdClose", new Bundle());
                }
            }

            /**
             * 点击回调
             *
             * @param entity 广告信息
             */
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if (null != adRewardVideoListener) {
                    Reflect.on(adRewardVideoListener).call("onAdClick", new Bundle());
                    if (!clickReported) {
                        clickReported = true;
                        reportEvent("dspClick", mRewardVideoAd);
                    }
                }
            }

            /**
             * 激励发放回调
             *
             * @param entity 广告信息
             */
            @Override
            public void onReward(ATAdInfo entity) {
                if (null != adRewardVideoListener) {
                    Reflect.on(adRewardVideoListener).call("onReward", new Bundle());
                }
                // Reports the reward with the same extra flag as the cached path.
                DspReporter.reportInciteVideoEvent(
                    createVideoBuilder().setExtraMap(new FactoryUtils.MapFactory<String, Object>().append("opt_incite_video_callback_reward", 1).getMap()));
            }
        });
        // Called after setAdListener so the loaded or failed callback reaches the listener.
        mRewardVideoAd.load();
    }

    /**
     * Loads a second reward ad for the same slot only to park it in ToponPool; its play callbacks
     * stay empty because the request that takes the ad installs its own listener first.
     */
    protected void loadCacheRewardVideoAd() {
        ATRewardVideoAd cacheRewardVideoAd =
            new ATRewardVideoAd(mContext, itemConfigEntity.getSlotid());
        cacheRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogMan.d(TAG, "onCacheRewardedVideoAdLoaded---" + cacheRewardVideoAd.hashCode());
                // Overwrites any ad already parked, so the pool keeps only the latest finished
                // prefetch.
                ToponPool.getInstance().setCacheRewardVideoAd(cacheRewardVideoAd);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                // A failed prefetch is only logged; the pool keeps what it held, and with an empty
                // pool the next request does a normal load.
                LogMan.d(TAG, "onCacheRewardedVideoAdFailed" + errorCode.getFullErrorInfo());
            }

            /**
             * 播放开始回调
             *
             * @param atAdInfo 广告信息
             */
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            /**
             * 播放结束回调
             *
             * @param atAdInfo 广告信息
             */
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            /**
             * 播放失败回调
             *
             * @param adError  具体失败原因详见AdError
             * @param atAdInfo 广告信息
             */
            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            /**
             * 关闭回调
             *
             * @param atAdInfo 广告信息
             */
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

            }

            /**
             * 点击回调
             *
             * @param atAdInfo 广告信息
             */
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            /**
             * 激励发放回调
             *
             * @param atAdInfo 广告信息
             */
            @Override
            public void onReward(ATAdInfo atAdInfo) {

            }
        });
        cacheRewardVideoAd.load();
    }

    /**
     * Fills in default picture sizes, builds the splash ad with its listener and the timeout,
     * passes the sizes as local extras and loads.
     */
    @Override
    protected void loadSplashAd(LotAdRequestParam requestParam) {

        LotAdRequestParam.SplashEventListener splashEventListener = requestParam.getSplashEventListener();
        int width, height;
        // A size of zero or less falls back to a default: width 0 becomes 640 and height -5
        // becomes 320, while width 720 stays 720.
        if (requestParam.getExpectedPicWidth() <= 0) {
            width = 640;
        } else {
            width = requestParam.getExpectedPicWidth();
        }

        if (requestParam.getExpectedPicHeight() <= 0) {
            height = 320;
        } else {
            height = requestParam.getExpectedPicHeight();
        }

        // No mediation request info is passed; the listener forwards show and click to the
        // caller's splash listener when one was given.
        splashAd = new ATSplashAd(mContext, itemConfigEntity.getSlotid(), (ATMediationRequestInfo) null, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                alterSuccessResult(splashAd);
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.i(TAG, "SplashAdLoadFail：" + adError.getFullErrorInfo());
                // Failure passes the full error text, not a code.
                alterFailResult(adError.getFullErrorInfo());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Log.i(TAG, "SplashAdShow");
                if (null != splashEventListener) {
                    splashEventListener.onObShow();
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Log.i(TAG, "SplashAdClick");
                if (null != splashEventListener) {
                    splashEventListener.onObClicked();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                Log.i(TAG, "SplashAdDismiss");
                // Loads again on the same object after dismissal; when that load finishes,
                // onAdLoaded calls alterSuccessResult once more.
                splashAd.loadAd();
            }
        }, (int) timeOut);

        // Sizes go in under key_width and key_height, together with ad_click_confirm_status set to
        // true, before loadAd so they apply to this load.
        Map localMap = new HashMap();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        localMap.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(localMap);
        splashAd.loadAd();

        // Runs after loadAd has started, with null for the last argument.
        ATSplashAd.checkSplashDefaultConfigList(mContext, itemConfigEntity.getSlotid(), null);
    }

    @Override
    protected void loadSmartVideoAd(LotAdRequestParam requestParam) {

    }

    @Override
    protected void loadPartTimeJobAd(LotAdRequestParam requestParam) {

    }

    /**
     * Builds an interstitial for the slot, installs the listener, then loads; the listener
     * forwards click, show, close and video events to the caller's optional listener.
     */
    @Override
    protected void loadInterActionAd(LotAdRequestParam requestParam) {
        LotAdRequestParam.InterstitialADEventListener interstitialADEventListener = requestParam.getInterstitialADEventListener();
        mInterstitialAd = new ATInterstitial(mContext, itemConfigEntity.getSlotid());
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // The interstitial object is the success result for the caller to show.
                alterSuccessResult(mInterstitialAd);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogMan.d(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                alterFailResult(adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                LogMan.d(TAG, "onInterstitialAdClicked:\n" + atAdInfo.toString());
                if (interstitialADEventListener != null) {
                    interstitialADEventListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                LogMan.d(TAG, "onInterstitialAdShow:\n" + atAdInfo.toString());
                if (null != interstitialADEventListener) {
                    interstitialADEventListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                LogMan.d(TAG, "onInterstitialAdClose:\n" + atAdInfo.toString());
                if (interstitialADEventListener != null) {
                    interstitialADEventListener.onInterstitialAdClose();
                }
                // Reloads the same object after each close; its next onInterstitialAdLoaded calls
                // alterSuccessResult again.
                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                LogMan.d(TAG, "onInterstitialAdVideoStart:\n" + atAdInfo.toString());
                if (interstitialADEventListener != null) {
                    interstitialADEventListener.onInterstitialAdVideoStart();
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                LogMan.d(TAG, "onInterstitialAdVideoEnd:\n" + atAdInfo.toString());
                if (interstitialADEventListener != null) {
                    interstitialADEventListener.onInterstitialAdVideoEnd();
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogMan.d(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
                if (interstitialADEventListener != null) {
                    // The video error goes to the caller as the full error text.
                    interstitialADEventListener.onInterstitialAdVideoError(adError.getFullErrorInfo());
                }
            }
        });
        mInterstitialAd.load();
    }

    @Override
    protected void loadBigPicAd(LotAdRequestParam requestParam) {

    }

    @Override
    protected String getAdSrc() {
        // The same source string is written as opt_src in report maps and as the ad source in
        // createVideoBuilder.
        return "TOPON";
    }

    @Override
    protected int getIncomeSrc(Object object) {
        // Ignores the argument; every ad from this class counts under the same income source.
        return INCOME_SRC_TOPON;
    }

    @Override
    protected String getDspSDKVersion() {
        return "";
    }

    /**
     * Sends one event report for the given ad object; a null model sends nothing.
     */
    private void reportEvent(String dspEvent, Object model) {
        if (model != null) {
            Map reportMap = getReportCommonBaseData(model);
            reportMap.put("opt_event", dspEvent);
            // Adds the experiment ids from BiddingConfig to the common fields.
            reportMap.put("opt_exp_id", BiddingConfig.getInstance().getExpIds());
            // Sent asynchronously under "dspReport", tagged with the current search id.
            NetUtils.AsyncBidsdkRcvReport(null, new TraceRcvBean(observerMan.getSearchid(), 0), "dspReport", reportMap);
        }
    }

    /**
     * Builds the fields shared by every event report; the ad object is wrapped in
     * ToponAdModelWrapper to get its price, filter flag, ad id and material type.
     */
    private Map getReportCommonBaseData(Object obj) {
        Map lotData = new HashMap();
        lotData.put("opt_searchid", observerMan.getSearchid());
        lotData.put("opt_slotid", requestParam.getAdslotID());
        lotData.put("opt_dsp_slotid", itemConfigEntity.getSlotid());
        IDspAdModelWrapper adModelWrapper = new ToponAdModelWrapper(obj);
        // The price comes from the wrapper, with the slot's configured CPM passed in as well.
        lotData.put("opt_price", DspAdModelAdapter.getRealPrice(adModelWrapper, itemConfigEntity.configCpm));
        // The boolean is sent as the string "1" or "0".
        lotData.put("opt_isFilterSDK", adModelWrapper.isFilterSDK() ? "1" : "0");
        lotData.put("opt_src", "TOPON");
        lotData.put("opt_report_type", "0");
        lotData.put("opt_unique_slotid", "");
        lotData.put("opt_adid", adModelWrapper.generateAdID());
        lotData.put("opt_sdk_adtype", requestParam.getAdType());
        lotData.put("opt_income_src", String.valueOf(INCOME_SRC_TOPON));
        lotData.put("opt_mediaid", BiddingConfig.getInstance().getMediaID());
        lotData.put("opt_material_type", adModelWrapper.convertMaterialType());
        // Page and channel fields are added only when the request carries an extra bundle; missing
        // int keys read as 0 and a missing channel as an empty string.
        if (requestParam.getExtraBundle() != null) {
            String channel = requestParam.getExtraBundle().getString("channel", "");
            int curPage = requestParam.getExtraBundle().getInt("page_sum");
            int curIndex = requestParam.getExtraBundle().getInt("page_index");
            int op = requestParam.getExtraBundle().getInt("page_op");
            // The page_sum value is stored under opt_current_page, and the count and index are
            // sent as strings.
            lotData.put("opt_current_page", String.valueOf(curPage));
            lotData.put("opt_current_index", String.valueOf(curIndex));
            // The orientation stays an int, unlike the page fields above.
            lotData.put("opt_orientation", op);
            lotData.put("opt_channel", channel);
        }
        return lotData;
    }

    /**
     * The ad id comes from mRewardVideoAd, which the cached path also sets to the ad it hands over.
     */
    private DspReporter.ReportBuilder createVideoBuilder() {
        // Only the search id, slot ids, ad id and source are set here; callers add the extra map.
        return DspReporter.build()
            .setSearchid(observerMan.getSearchid())
            .setSlotid(requestParam.getAdslotID())
            .setDspSlotid(itemConfigEntity.getSlotid())
            .setAdID(new ToponAdModelWrapper(mRewardVideoAd).generateAdID())
            .setAdsrc(getAdSrc());
    }
}
