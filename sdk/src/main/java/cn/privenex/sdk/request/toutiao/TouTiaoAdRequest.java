/*
 * Requests ads of several types from the 穿山甲 network through an ITouTiaoAdRequest obtained from
 * DspAdModelAdapter. Each load method builds an AdSlot from the inherited itemConfigEntity, which
 * supplies the slot id and ad count, together with the request params. Every callback ends in the
 * inherited alterSuccessResult, or in alterFailResult followed by reportError with the same
 * message. Reward video uses two steps: the loaded object is held until the cached callback
 * delivers it. onAppendResponseAttrs adds material details from the returned ad model to the
 * report.
 */
package cn.privenex.sdk.request.toutiao;

import android.os.Bundle;

import cn.privenex.bridge.api.LotAdRequestParam;
import cn.privenex.sdk.common.CoreConstant;
import cn.privenex.sdk.report.DspReporter;
import cn.privenex.sdk.request.common.AbstractAdRequest;
import cn.privenex.sdk.request.common.DspAdModelAdapter;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.utils.FactoryUtils;
import cn.privenex.sdk.utils.LogMan;
import cn.privenex.sdk.utils.StringUtils;
import cn.privenex.sdkdepend.dsp.AdSlot;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoAdRequest;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoModelWrapper;

import java.util.Map;

/**
 * 这里是穿山甲广告的请求处理层
 */
public class TouTiaoAdRequest extends AbstractAdRequest {

    private static final String TAG = "TouTiaoAdRequest";

    /**
     * Created once in the constructor. Every load method and getDspSDKVersion go through this
     * object.
     */
    private ITouTiaoAdRequest mTTAdNative;



    public TouTiaoAdRequest(ObserverMan observerMan, long timeOut) {
        super(observerMan, timeOut);
        // Uses the inherited mContext after super() has run.
        mTTAdNative = DspAdModelAdapter.generateTTRequest(mContext);

    }

    @Override
    public void loadFeedAd(LotAdRequestParam param) {
        // Non-positive sizes fall back to defaults, so a requested width of 0 becomes 640 and a
        // height of -1 becomes 320.
        int expectedPicWidth = param.getExpectedPicWidth() > 0 ? param.getExpectedPicWidth() : 640;
        int expectedPicHeight = param.getExpectedPicHeight() > 0 ? param.getExpectedPicHeight() : 320;
        // Slot id and ad count come from itemConfigEntity, not from param, so itemConfigEntity
        // must already be set when this runs.
        final AdSlot ttAdSlot = new AdSlot.Builder().setDspSlotid(itemConfigEntity.getSlotid())
                .setAdCount(itemConfigEntity.getAdCount()).setExpectedPicWidth(expectedPicWidth)
                .setExpectedPicHeight(expectedPicHeight).build();
        mTTAdNative.loadFeedAd(ttAdSlot, new ITouTiaoAdRequest.AdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // For example, code 5 with message "timeout" gives "ErrorCode:5 ErrorMsg:timeout",
                // and that same text goes to both the fail result and the error report.
                String errorMsg = "ErrorCode:" + code + " ErrorMsg:" + message;
                LogMan.e(TAG, errorMsg);
                alterFailResult(errorMsg);
                reportError(errorMsg);
            }

            @Override
            public void onAdLoad(Object ads) {
                // Logs the time elapsed since the inherited startTime.
                LogMan.i("returnADInfo", "穿山甲 time = " + (System.currentTimeMillis() - startTime));
                alterSuccessResult(ads);
            }
        });
    }

    @Override
    public void loadNativeAd(LotAdRequestParam param) {
        int expectedPicWidth = param.getExpectedPicWidth() > 0 ? param.getExpectedPicWidth() : 640;
        int expectedPicHeight = param.getExpectedPicHeight() > 0 ? param.getExpectedPicHeight() : 320;
        final AdSlot ttAdSlot = new AdSlot.Builder().setDspSlotid(itemConfigEntity.getSlotid())
                .setAdCount(itemConfigEntity.getAdCount()).setExpectedPicWidth(expectedPicWidth)
                .setExpectedPicHeight(expectedPicHeight).setAdType(param.getAdType()).build();
        mTTAdNative.loadNativeAd(ttAdSlot, new ITouTiaoAdRequest.AdLoadListener() {
            @Override
            public void onError(int code, String message) {
                String errorMsg = "ErrorCode:" + code + " ErrorMsg:" + message;
                LogMan.e(TAG, errorMsg);
                alterFailResult(errorMsg);
                reportError(errorMsg);
            }

            @Override
            public void onAdLoad(Object adList) {
                LogMan.d(TAG, "loadNativeAd onNativeAdLoad");
                alterSuccessResult(adList);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(LotAdRequestParam param) {
    }

    @Override
    protected void loadRewardVideoAd(LotAdRequestParam param) {
        // Stores the SDK version in a global constant before the request is made.
        CoreConstant.TOUTIAO_SDK_VERSION = mTTAdNative.getSDKVersion();
        int expectedPicWidth = param.getExpectedPicWidth() > 0 ? param.getExpectedPicWidth() : 640;
        int expectedPicHeight = param.getExpectedPicHeight() > 0 ? param.getExpectedPicHeight() : 320;
        Bundle extraBundle = param.getExtraBundle();
        // The reward slot sets no ad count and passes the caller's extra Bundle through.
        final AdSlot ttAdSlot = new AdSlot.Builder().setDspSlotid(itemConfigEntity.getSlotid())
                .setExpectedPicWidth(expectedPicWidth)
                .setExpectedPicHeight(expectedPicHeight).setExtraBundle(extraBundle).build();
        mTTAdNative.loadRewardVideoAd(ttAdSlot, new ITouTiaoAdRequest.RdVideoAdListener() {

            // Holds the ad between onRdVideoAdLoad and onRdVideoCached. Each listener instance
            // keeps its own copy.
            Object ttRewardVideoOb = null;

            @Override
            public void onError(int code, String message) {
                String errorMsg = "ErrorCode:" + code + " ErrorMsg:" + message;
                LogMan.e(TAG, errorMsg);
                alterFailResult(errorMsg);
                reportError(errorMsg);
            }

            @Override
            public void onRdVideoCached() {
                // Success is reported only once the video is cached and an ad object has already
                // arrived. A cached callback with no ad object is turned into a failure with code
                // -1.
                if (ttRewardVideoOb != null) {
                    LogMan.i(TAG, "rewardVideoAd video cached");
                    alterSuccessResult(ttRewardVideoOb);
                } else {
                    LogMan.i(TAG, "rewardVideoAd video cached null");
                    String errorMsg = "ErrorCode:-1 ErrorMsg:TTRewardVideoOb null";
                    LogMan.e(TAG, errorMsg);
                    alterFailResult(errorMsg);
                    reportError(errorMsg);
                }
            }

            @Override
            public void onRdVideoAdLoad(Object ad) {
                LogMan.i(TAG, "rewardVideoAd video loaded");
                // Only records the ad. No result is reported until the video is cached.
                ttRewardVideoOb = ad;
            }
        });
    }

    @Override
    protected void loadSmartVideoAd(LotAdRequestParam param) {
        // With a null param, nothing is requested and neither a success nor a failure result is
        // produced.
        if(param == null) {
            LogMan.e(TAG, "load smart video, param is null");
            return;
        }
        // Portrait defaults apply here: 1080 x 1920 when a size is not positive.
        int expectedPicWidth = param.getExpectedPicWidth() > 0 ? param.getExpectedPicWidth() : 1080;
        int expectedPicHeight = param.getExpectedPicHeight() > 0 ? param.getExpectedPicHeight() : 1920;

        // If itemConfigEntity is null, the slot falls back to an ad count of 1 and an empty slot
        // id.
        final AdSlot slot = new AdSlot.Builder()
                .setAdCount(itemConfigEntity == null ? 1 : itemConfigEntity.getAdCount())
                .setExpectedPicHeight(expectedPicHeight)
                .setExpectedPicWidth(expectedPicWidth)
                .setDspSlotid(itemConfigEntity == null ? "" : itemConfigEntity.getSlotid())
                .build();
        mTTAdNative.loadSmartVideo(slot, new ITouTiaoAdRequest.AdLoadListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                String errorMsg = "ErrorCode:" + errCode + " ErrorMsg:" + errMsg;
                LogMan.e(TAG, errorMsg);
                alterFailResult(errorMsg);
                reportError(errorMsg);
            }

            @Override
            public void onAdLoad(Object adList) {
                alterSuccessResult(adList);
            }
        });
    }

    @Override
    protected void loadPartTimeJobAd(LotAdRequestParam param) {
    }

    @Override
    protected void loadInterActionAd(LotAdRequestParam param) {

    }

    @Override
    protected void loadBigPicAd(LotAdRequestParam param) {

    }

    @Override
    protected void loadSplashAd(LotAdRequestParam param) {
        // Splash always uses 1080 x 1920 and passes the long timeOut narrowed to int as the slot
        // timeout.
        final AdSlot ttAdSlot = new AdSlot.Builder().setDspSlotid(itemConfigEntity.getSlotid())
                .setExpectedPicWidth(1080).setExpectedPicHeight(1920).setTimeout((int) timeOut).build();

        mTTAdNative.loadSplashAd(ttAdSlot, new ITouTiaoAdRequest.SphAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorMsg = "ErrorCode:" + code + " ErrorMsg:" + message;
                LogMan.e(TAG, errorMsg);
                alterFailResult(errorMsg);
                reportError(errorMsg);
            }

            // The timeout callback produces no result, so the request ends only through onError or
            // onSphVsLoad.
            @Override
            public void onTimeout() {

            }

            @Override
            public void onSphVsLoad(Object ad) {
                alterSuccessResult(ad);
            }
        });
    }

    @Override
    protected String getAdSrc() {
        return "TOUTIAO";
    }

    @Override
    protected String getDspSDKVersion() {
        // Read from the wrapper on each call.
        return mTTAdNative.getSDKVersion();
    }

    @Override
    protected int getIncomeSrc(Object adModel) {
        return INCOME_SRC_TOUTIAO;
    }

    @Override
    protected void onAppendResponseAttrs(Object adModel, DspReporter.ReportBuilder reportBuilder) {
        // Every report gets the material type and the DSP request id from the wrapped model.
        ITouTiaoModelWrapper adModelWrapper = DspAdModelAdapter.generateTTADWrapper(adModel);
        Map<String, Object> extraMap = new FactoryUtils.MapFactory<String, Object>()
                .append("opt_material_type", adModelWrapper.convertMaterialType())
                .append("dsp_request_id", adModelWrapper.getDspRequestID())
                .getMap();
        // Native ads also report their description, title and image list, with the image list
        // passed through StringUtils.splitList.
        if ( adModelWrapper.isNative()) {
            extraMap.put("opt_Description", adModelWrapper.getDes());
            //增加广告标题
            extraMap.put("opt_Title", adModelWrapper.getTitle());
            extraMap.put("opt_imageList", StringUtils.splitList(adModelWrapper.getImageList()));
        }
        reportBuilder.setExtraMap(extraMap);
    }
}
