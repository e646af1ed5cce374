/*
 * Loads AdMob banner, rewarded video and native ads, and turns SDK callbacks into the base class's
 * success and failure results. Each load method posts its work to the main thread and reads the
 * DSP slot id from itemConfigEntity. It then passes the loaded ad and an AdInfoEntity listener to
 * alterSuccessResult, or the error message to alterFailResult. Caller listeners may be null and
 * are checked before each forward. For rewarded video, mRewardedAd, showReported and clickReported
 * are shared by the load callback, the full-screen callback and the report helpers, so the first
 * show and first click are each reported once.
 */
package cn.privenex.sdk.request.admob;

import android.os.Bundle;

import cn.privenex.bridge.api.LotAdRequestParam;
import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.report.DspReporter;
import cn.privenex.sdk.request.common.AbstractAdRequest;
import cn.privenex.sdk.request.common.DspAdModelAdapter;
import cn.privenex.sdk.request.network.AdInfoEntity;
import cn.privenex.sdk.request.network.BiddingConfig;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.utils.FactoryUtils;
import cn.privenex.sdk.utils.LogMan;
import cn.privenex.sdk.utils.MainThreadUtils;
import cn.privenex.sdk.utils.NetUtils;
import cn.privenex.sdk.utils.PixelUtils;
import org.joor.Reflect;
import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

public class AdMobRequest extends AbstractAdRequest {

    private static final String TAG = AdMobRequest.class.getSimpleName();

    /**  SDK上报 */
    private boolean showReported;

    /**
     * Set by the first rewarded-ad click so that dspClick is sent at most once per instance.
     * Nothing resets it, so a second click on the same request object forwards the callback but is
     * not reported again.
     */
    private boolean clickReported;

    /**
     * Holds the rewarded ad from onAdLoaded until a load failure or a dismissal sets it back to
     * null. reportEvent and createVideoBuilder read it at event time, so they see whatever it
     * holds at that moment.
     */
    private RewardedAd mRewardedAd;

    public AdMobRequest(ObserverMan observerMan, long startLoadTimeMill) {
        super(observerMan, startLoadTimeMill);
    }


    @Override
    protected void loadFeedAd(final LotAdRequestParam param) {
        // AdView is an Android View, so it is built, configured and loaded inside a main-thread
        // task instead of on the calling thread.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Read once and captured by the callbacks below. It may be null, so each forward
                // checks it first.
                final LotAdRequestParam.BannerADEventListener bannerADEventListener = param.getBannerADEventListener();

                final AdView adView = new AdView(mContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(itemConfigEntity.getSlotid());
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        LogMan.d(TAG, "admob banner loaded");
                        // The AdView itself is the ad model handed to the result. Only exposure
                        // goes through this entity listener; clicks reach the caller through the
                        // AdListener's onAdClicked below.
                        alterSuccessResult(adView, new AdInfoEntity.BannerADEventListener() {
                            @Override
                            public void onAdClick() {
                            }

                            @Override
                            public void onADExposed() {
                                LogMan.d(TAG, "admob banner show");
                                if (bannerADEventListener != null) {
                                    bannerADEventListener.onADExposed();
                                }
                            }

                            @Override
                            public void onAdFailed(String msg) {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        LogMan.d(TAG, "admob banner load fail");
                        // The SDK's error message is the only failure detail passed on, so the
                        // caller sees the text but not the error code.
                        alterFailResult(adError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        LogMan.d(TAG, "admob banner click");
                        if (bannerADEventListener != null) {
                            bannerADEventListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogMan.d(TAG, "admob banner closed");
                    }
                });

                // A default request with no extra targeting or parameters, which is also what the
                // rewarded and native paths send.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });
    }

    private AdSize getAdSize() {
        int adWidth = PixelUtils.getScreenWidth(mContext);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    @Override
    protected void loadPartTimeJobAd(LotAdRequestParam requestParam) {

    }

    @Override
    protected void loadNativeAd(LotAdRequestParam requestParam) {

    }

    @Override
    protected String getDspSDKVersion() {
        return "";
    }

    @Override
    protected void loadNativeExpressAd(LotAdRequestParam param) {

    }

    @Override
    protected void loadRewardVideoAd(final LotAdRequestParam param) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final LotAdRequestParam.ADRewardVideoListener adRewardVideoListener = param.getAdRewardVideoListener();

                AdRequest adRequest = new AdRequest.Builder().build();
                // The rewarded ad is loaded by static call with the DSP slot id; the result
                // arrives in the callback below, not as a return value.
                RewardedAd.load(mContext, itemConfigEntity.getSlotid(), adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogMan.d(TAG, loadAdError.getMessage());
                        // Clears any earlier ad so that later reports and builders do not act on a
                        // stale object after a failed reload.
                        mRewardedAd = null;
                        alterFailResult(loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        LogMan.d(TAG, "Admob was loaded.");

                        // The full-screen callback is attached before the ad is passed to
                        // alterSuccessResult, so it is already in place by the time the caller can
                        // show the ad.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                LogMan.d(TAG, "Admob was shown.");
                                if (adRewardVideoListener != null) {
                                    // jOOR calls onAdShow by name with a new empty Bundle. If the
                                    // listener has no method of that name that accepts a Bundle,
                                    // jOOR throws a ReflectException here.
                                    Reflect.on(adRewardVideoListener).call("onAdShow", new Bundle());
                                    // The guard sits inside the listener null check, so with a
                                    // null listener the show is neither forwarded nor reported.
                                    // Otherwise only the first show sends dspShow.
                                    if (!showReported) {
                                        showReported = true;
                                        reportEvent("dspShow", mRewardedAd);
                                    }
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                LogMan.d(TAG, "Admob failed to show.");
                                if (adRewardVideoListener != null) {
                                    Reflect.on(adRewardVideoListener).call("onVideoError", new Bundle());
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                if (adRewardVideoListener != null) {
                                    Reflect.on(adRewardVideoListener).call("onAdClick", new Bundle());
                                    if (!clickReported) {
                                        clickReported = true;
                                        // Same once-only rule as the show report. Because
                                        // reportEvent skips a null ad, a click after dismissal
                                        // cleared mRewardedAd would not be reported.
                                        reportEvent("dspClick", mRewardedAd);
                                    }
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                LogMan.d(TAG, "Admob was dismissed.");
                                // Dropping the ad after dismissal means later reportEvent calls do
                                // nothing, and createVideoBuilder then wraps null.
                                mRewardedAd = null;
                                if (adRewardVideoListener != null) {
                                    Reflect.on(adRewardVideoListener).call("onAdClose", new Bundle());
                                }
                            }
                        });

                        // The reward listener forwards onReward to the caller with an empty
                        // Bundle, ignoring the Bundle it receives. It then reports an incite-video
                        // event with the extra key opt_incite_video_callback_reward set to 1.
                        alterSuccessResult(mRewardedAd, new AdInfoEntity.ADRewardVideoListener() {
                            @Override
                            public void onReward(Bundle bundle) {
                                if (adRewardVideoListener != null) {
                                    Reflect.on(adRewardVideoListener).call("onReward", new Bundle());
                                }
                                DspReporter.reportInciteVideoEvent(createVideoBuilder().setExtraMap(new FactoryUtils.MapFactory<String, Object>().append("opt_incite_video_callback_reward", 1).getMap()));
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void loadSplashAd(LotAdRequestParam param) {

    }

    @Override
    protected void loadSmartVideoAd(LotAdRequestParam param) {

    }

    @Override
    protected void loadInterActionAd(LotAdRequestParam requestParam) {

    }

    @Override
    protected void loadBigPicAd(final LotAdRequestParam param) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final LotAdRequestParam.BannerADEventListener bannerADEventListener = param.getBannerADEventListener();

                // The native path builds an AdLoader for the DSP slot id. A loaded NativeAd
                // becomes the result model, and its wrapper reports material type 0. Exposure and
                // failure go through the entity listener, and clicks go through the AdListener
                // below.
                AdLoader adLoader = new AdLoader.Builder(mContext, itemConfigEntity.getSlotid())
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    LogMan.d(TAG, "Admob NativeAdLoaded");
                                    alterSuccessResult(nativeAd, new AdInfoEntity.BannerADEventListener() {
                                        @Override
                                        public void onAdClick() {
                                        }

                                        @Override
                                        public void onADExposed() {
                                            if (bannerADEventListener != null) {
                                                bannerADEventListener.onADExposed();
                                            }
                                        }

                                        @Override
                                        public void onAdFailed(String msg) {
                                            if (bannerADEventListener != null) {
                                                bannerADEventListener.onAdFailed(msg);
                                            }
                                        }
                                    });
                                }
                            })
                        .withAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                LogMan.d(TAG, "Admob NativeAdLoadedFail---" + adError.getMessage());
                                if (adError != null) {
                                    alterFailResult(adError.getMessage());
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                if (bannerADEventListener != null) {
                                    bannerADEventListener.onAdClick();
                                }
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();

                AdRequest request = new AdRequest.Builder().build();
                adLoader.loadAd(request);

            }
        });
    }


    @Override
    protected String getAdSrc() {
        // Also written into every report as opt_src, so the two places must stay in step.
        return "ADMOB";
    }

    @Override
    protected int getIncomeSrc(Object ad) {
        // The ad argument is ignored; getReportCommonBaseData writes the same income source.
        return INCOME_SRC_ADMOB;
    }

    /**
     * Does nothing when ad is null, for example after dismissal has cleared mRewardedAd. Otherwise
     * it adds the event name and the experiment ids to the common fields and sends them
     * asynchronously as a dspReport, traced by the search id with 0 as the second value.
     */
    private void reportEvent(String event, Object ad) {
        if (ad != null) {
            // 事件上报
            Map data = getReportCommonBaseData(ad);
            data.put("opt_event", event);
            data.put("opt_exp_id", BiddingConfig.getInstance().getExpIds());

            NetUtils.AsyncBidsdkRcvReport(null, new TraceRcvBean(observerMan.getSearchid(), 0),
                    "dspReport", data);
        }
    }


    /**
     * Builds the fields shared by every report. The wrapper supplies the price input and flags.
     * For a RewardedAd the map gets opt_isFilterSDK "0", opt_adid "" and opt_material_type 12.
     * opt_price comes from getRealPrice with the wrapper's price of 0 and the configured cpm.
     */
    private Map getReportCommonBaseData(Object ad) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("opt_searchid", observerMan.getSearchid());
        data.put("opt_slotid", requestParam.getAdslotID());
        data.put("opt_dsp_slotid", itemConfigEntity.getSlotid());
        IDspAdModelWrapper adModelWrapper = new AdMobModelWrapper(ad);
        data.put("opt_price", DspAdModelAdapter.getRealPrice(adModelWrapper, itemConfigEntity.configCpm));
        data.put("opt_isFilterSDK", adModelWrapper.isFilterSDK() ? "1" : "0");
        data.put("opt_src", "ADMOB");
        data.put("opt_report_type", "0");
        data.put("opt_unique_slotid", "");
        data.put("opt_adid", adModelWrapper.generateAdID());
        data.put("opt_sdk_adtype", requestParam.getAdType());
        data.put("opt_income_src", String.valueOf(INCOME_SRC_ADMOB));
        data.put("opt_mediaid", BiddingConfig.getInstance().getMediaID());
        data.put("opt_material_type", adModelWrapper.convertMaterialType());

        // Page fields are added only when an extra bundle exists. Missing keys become 0, or "" for
        // the channel. The page sum and index are stored as strings, while the orientation stays
        // an int.
        if (requestParam.getExtraBundle() != null) {
            String channel = requestParam.getExtraBundle().getString("channel", "");
            int currentPage = requestParam.getExtraBundle().getInt("page_sum");
            int currentIndex = requestParam.getExtraBundle().getInt("page_index");
            int orientation = requestParam.getExtraBundle().getInt("page_op");
            data.put("opt_current_page", String.valueOf(currentPage));
            data.put("opt_current_index", String.valueOf(currentIndex));
            data.put("opt_orientation", orientation);
            data.put("opt_channel", channel);
        }

        return data;
    }

    /**
     * The video report builder uses the current mRewardedAd only for the ad id. The wrapper
     * returns "" whatever it holds, so a null ad after dismissal still yields a builder.
     */
    private DspReporter.ReportBuilder createVideoBuilder() {
        return DspReporter.build().setSearchid(observerMan.getSearchid())
                .setSlotid(requestParam.getAdslotID())
                .setDspSlotid(itemConfigEntity.getSlotid())
                .setAdID(new AdMobModelWrapper(mRewardedAd).generateAdID())
                .setAdsrc(getAdSrc());

    }
}
