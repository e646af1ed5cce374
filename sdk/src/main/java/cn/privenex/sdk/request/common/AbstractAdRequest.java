/*
 * Base for per-source ad loaders. loadAbsAd records the start time, schedules a timeout task on
 * the shared handler, reports the request, then routes to one abstract loader by the request's ad
 * type. When their source answers, subclasses call one of the alterSuccessResult overloads or
 * alterFailResult. Each of these sends an optional sampled trace, wraps the models into
 * AdInfoEntity objects priced through DspAdModelAdapter, and hands the list to the ObserverMan
 * through postResult, which first cancels the timeout. If the timeout fires first, it marks
 * isTimeout, reports the timeout and calls the onTimeOut hook, and later response and error
 * reports carry that flag. setSlotIDItemConfigEntity must be called before loadAbsAd, because
 * reporting and wrapping read itemConfigEntity without a null check.
 */
package cn.privenex.sdk.request.common;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import cn.privenex.bridge.api.LotAdRequestParam;
import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.report.BlockReportUtil;
import cn.privenex.sdk.report.DspReporter;
import cn.privenex.sdk.request.exception.AdRequestException;
import cn.privenex.sdk.request.network.AdInfoEntity;
import cn.privenex.sdk.request.network.MultiNetUtils;
import cn.privenex.sdk.request.network.MultiWeighting;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.request.network.SlotIDItemConfigEntity;
import cn.privenex.sdk.utils.ActivityStack;
import cn.privenex.sdk.utils.ContextUtils;
import cn.privenex.sdk.utils.FactoryUtils;
import cn.privenex.sdk.utils.NetUtils;
import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractAdRequest<T> {


    /**
     * Slot ids whose list results, in the generic alterSuccessResult, are wrapped whole as one
     * model instead of being split into one entity per element.
     */
    public static final List<String> SPECIAL_SLOTID = Arrays.asList("7177255");

    protected ObserverMan observerMan;
    protected LotAdRequestParam requestParam;
    private static final String TAG = "AbstractAdRequest";

    protected long timeOut;
    /**
     * Written by reportTimeOut on the handler thread and read while response and error reports are
     * built, so volatile keeps the write visible across threads. Nothing here resets it, so once
     * set it stays true for the life of this request object.
     */
    private volatile boolean isTimeout;
    protected Context mContext;
    /**
     * Wall-clock milliseconds set in prepare and used as the base of every opt_block_time figure
     * and report start time; it stays 0 until loadAbsAd runs.
     */
    protected long startTime = 0;
    protected SlotIDItemConfigEntity itemConfigEntity;

    public static final int INCOME_SRC_GDT = 50;
    public static final int INCOME_SRC_TOUTIAO = 51;
    public static final int INCOME_SRC_XIAOMI = 59;
    public static final int INCOME_SRC_TOPON = 60;
    public static final int INCOME_SRC_ADMOB = 61;
    public static final int INCOME_SRC_CPC = 89;

    /**
     * Posted with delay timeOut in prepare and removed in postResult, so it runs only if no result
     * or failure was posted in time. Reporting comes before the hook, so isTimeout is already true
     * when onTimeOut runs. A result that arrives after this has run is still posted.
     */
    private Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {
            reportTimeOut();
            onTimeOut();
        }
    };

    @NonNull
    public void setSlotIDItemConfigEntity(SlotIDItemConfigEntity itemConfigEntity) {

        this.itemConfigEntity = itemConfigEntity;

    }

    /**
     * requestParam keeps what the observer returns at construction, while the report methods call
     * observerMan.getRequestParam() again each time they build.
     */
    public AbstractAdRequest(ObserverMan observerMan, long timeOut) {
        this.observerMan = observerMan;
        this.requestParam = this.observerMan.getRequestParam();
        this.timeOut = timeOut;
        // Resolved once here, so it is the activity on top at construction time, or the
        // application context when no activity is current.
        mContext = resetContext();

    }

    /**
     * Throws AdRequestException when the observer gave no request param, before any timeout is
     * scheduled. Ad types 3, 4, 6, 7, 9, 2 and 10 each go to their own loader, and any other value
     * goes to loadNativeAd. For example, type 4 calls loadRewardVideoAd and type 5 falls through
     * to loadNativeAd.
     */
    public void loadAbsAd() {
        if (requestParam == null) {
            throw new AdRequestException("requestParam must't be null !");
        }
        // Runs before dispatch so that the timeout clock and request report are in place before
        // any callback the loader may trigger.
        prepare();
        // dispatch by ad type of the request
        if (requestParam.getAdType() == 3) {
            loadFeedAd(requestParam);
        } else if (requestParam.getAdType() == 4) {
            loadRewardVideoAd(requestParam);
        } else if (requestParam.getAdType() == 6) {
            loadSplashAd(requestParam);
        } else if (requestParam.getAdType() == 7) {
            loadSmartVideoAd(requestParam);
        } else if (requestParam.getAdType() == 9) {
            loadPartTimeJobAd(requestParam);
        } else if (requestParam.getAdType() == 2) {
            loadInterActionAd(requestParam);
        } else if (requestParam.getAdType() == 10) {
            loadBigPicAd(requestParam);
        } else  {
            loadNativeAd(requestParam);
        }
    }

    /**
     * 目前没有使用
     * @param requestParam
     */
    protected abstract void loadNativeExpressAd(LotAdRequestParam requestParam);

    /**
     * 信息流
     *
     * @param nativeParam
     */
    protected abstract void loadNativeAd(LotAdRequestParam nativeParam);

    /**
     * 大图
     * @param nativeParam
     */
    protected abstract void loadBigPicAd(LotAdRequestParam nativeParam);

    /**
     * 沉浸视频
     *
     * @param nativeParam
     */
    protected abstract void loadFeedAd(LotAdRequestParam nativeParam);

    /**
     * 竖屏激励视频
     *
     * @param requestParam
     */
    protected abstract void loadRewardVideoAd(LotAdRequestParam requestParam);

    /**
     * 飞屏视频
     *
     * @param requestParam
     */
    protected abstract void loadSmartVideoAd(LotAdRequestParam requestParam);

    /**
     * 积分墙
     *
     * @param requestParam
     */
    protected abstract void loadPartTimeJobAd(LotAdRequestParam requestParam);

    /**
     * 迷你广告
     *
     * @param requestParam
     */
    protected abstract void loadInterActionAd(LotAdRequestParam requestParam);

    /**
     * 开屏广告
     *
     * @param requestParam
     */
    protected abstract void loadSplashAd(LotAdRequestParam requestParam);

    private void prepare() {
        startTime = System.currentTimeMillis();

        // Delay is in milliseconds as given to the constructor; the task and its later removal
        // both go through the same handler from MultiNetUtils.
        MultiNetUtils.getHandler().postDelayed(timeoutRunable, timeOut);

        reportRequest();

    }

    /**
     * Prefers the current activity from ActivityStack and falls back to the application context
     * only when none is on the stack.
     */
    private Context resetContext() {
        return ActivityStack.getInstance().getCurrentActivity() == null ?
                ContextUtils.getAppContext() : ActivityStack.getInstance().getCurrentActivity();
    }

    /**
     * Hook run on the handler after the timeout report; it is empty by default.
     */
    protected void onTimeOut() {

    }


    /**
     * 各个dsp回调返回时，通过这个方法组装数据,SplashAd
     *
     * @param adModel
     */
    protected void alterSuccessResult(Object adModel, AdInfoEntity.SplashEventListener listener) {

        // The trace is sent only when the sampled config value is 1. opt_success_flag is 0 for a
        // null model, and opt_block_time is milliseconds since prepare: started at 10000 and
        // answered at 10350 gives 350.
        if (BlockReportUtil.getConfigRandom() == 1) {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("op1", "INVOKE_API");
            params1.put("opt_src", getAdSrc());
            params1.put("opt_adslot_id", itemConfigEntity.getSlotid());
            params1.put("opt_success_flag", adModel == null ? "0" : "1");
            params1.put("opt_block_time", "" + (System.currentTimeMillis() - startTime));
            NetUtils.AsyncRcvReport(mContext, new TraceRcvBean(), "adbase", params1);
        }
        // A single splash model is wrapped with size 1 and only the splash listener, so the banner
        // and reward listener slots stay null. A null model yields no entity, and an empty list is
        // posted.
        int adSize = 1;
        List<AdInfoEntity> entityWrappers = new ArrayList<>();
        AdInfoEntity wrapper = generateAdInfoEntity(adModel, adSize, listener, null, null);
        if (wrapper != null) {
            entityWrappers.add(wrapper);
        }
        postResult(entityWrappers);

    }

    /**
     * 各个dsp回调返回时，通过这个方法组装数据,BannerAd
     *
     * @param adModel
     */
    protected void alterSuccessResult(Object adModel, AdInfoEntity.BannerADEventListener listener) {

        if (BlockReportUtil.getConfigRandom() == 1) {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("op1", "INVOKE_API");
            params1.put("opt_src", getAdSrc());
            params1.put("opt_adslot_id", itemConfigEntity.getSlotid());
            params1.put("opt_success_flag", adModel == null ? "0" : "1");
            params1.put("opt_block_time", "" + (System.currentTimeMillis() - startTime));
            NetUtils.AsyncRcvReport(mContext, new TraceRcvBean(), "adbase", params1);
        }
        int adSize = 1;
        List<AdInfoEntity> entityWrappers = new ArrayList<>();
        // Banner listener goes in the second listener slot; the splash and reward slots stay null.
        AdInfoEntity wrapper = generateAdInfoEntity(adModel, adSize, null, listener, null);
        if (wrapper != null) {
            entityWrappers.add(wrapper);
        }
        postResult(entityWrappers);

    }


    /**
     * 各个dsp回调返回时，通过这个方法组装数据,激励视频单独处理
     *
     * @param adModel
     */
    protected void alterSuccessResult(Object adModel, AdInfoEntity.ADRewardVideoListener listener) {

        if (BlockReportUtil.getConfigRandom() == 1) {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("op1", "INVOKE_API");
            params1.put("opt_src", getAdSrc());
            params1.put("opt_adslot_id", itemConfigEntity.getSlotid());
            params1.put("opt_success_flag", adModel == null ? "0" : "1");
            params1.put("opt_block_time", "" + (System.currentTimeMillis() - startTime));
            NetUtils.AsyncRcvReport(mContext, new TraceRcvBean(), "adbase", params1);
        }
        int adSize = 1;
        List<AdInfoEntity> entityWrappers = new ArrayList<>();
        // Reward listener goes in the third slot. As with the other overloads, a null model posts
        // an empty list.
        AdInfoEntity wrapper = generateAdInfoEntity(adModel, adSize, null, null, listener);
        if (wrapper != null) {
            entityWrappers.add(wrapper);
        }
        postResult(entityWrappers);

    }


    /**
     * 各个dsp回调返回时，通过这个方法组装数据
     *
     * @param adModel 具体模型
     */
    protected void alterSuccessResult(Object adModel) {

        if (BlockReportUtil.getConfigRandom() == 1) {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("op1", "INVOKE_API");
            params1.put("opt_src", getAdSrc());
            params1.put("opt_adslot_id", itemConfigEntity.getSlotid());
            params1.put("opt_success_flag", adModel == null ? "0" : "1");
            params1.put("opt_block_time", "" + (System.currentTimeMillis() - startTime));
            NetUtils.AsyncRcvReport(mContext, new TraceRcvBean(), "adbase", params1);
        }

        int adSize = 1;
        List<AdInfoEntity> entityWrappers = new ArrayList<>();
        // A list is split into one entity per element, each carrying adSize equal to the list
        // length, except for ad types 5 and 8 and for special slot ids, where the whole list is
        // wrapped as one model. A 3-item list for type 3 yields up to 3 entities with adSize 3
        // each; an empty list yields none.
        if (adModel instanceof List && requestParam.getAdType() != 5 && requestParam.getAdType() != 8
                && !SPECIAL_SLOTID.contains(itemConfigEntity.getSlotid())) {
            List<Object> list = (List<Object>) adModel;
            adSize = list.size();
            if (adSize > 0) {
                for (Object model : list) {
                    AdInfoEntity wrapper = generateAdInfoEntity(model, adSize, null, null, null);
                    if (wrapper != null) {
                        entityWrappers.add(wrapper);
                    }
                }
            }
        } else {
            // Non-list models, and lists kept whole, go through with adSize 1; a null model adds
            // nothing, so an empty list is posted.
            AdInfoEntity wrapper = generateAdInfoEntity(adModel, adSize, null, null, null);
            if (wrapper != null) {
                entityWrappers.add(wrapper);
            }
        }

        postResult(entityWrappers);

    }

    /**
     * Shared end point of every success and failure path. Cancelling the timeout first stops it
     * from reporting after the answer; the observer then gets the list keyed by the source slot
     * id.
     */
    private void postResult(List<AdInfoEntity> entityWrappers) {
        MultiNetUtils.getHandler().removeCallbacks(timeoutRunable);
        observerMan.alterResult(entityWrappers, itemConfigEntity.getSlotid());
    }

    /**
     * Sends the sampled trace with the error text, empty when null, then posts a null list rather
     * than an empty one to the observer.
     */
    protected void alterFailResult(String errorMsg) {
        if (BlockReportUtil.getConfigRandom() == 1) {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("op1", "INVOKE_API");
            params1.put("opt_src", getAdSrc());
            params1.put("opt_adslot_id", itemConfigEntity.getSlotid());
            params1.put("opt_success_flag", "0");
            params1.put("opt_error_msg", errorMsg == null ? "" : errorMsg);
            params1.put("opt_block_time", "" + (System.currentTimeMillis() - startTime));
            NetUtils.AsyncRcvReport(mContext, new TraceRcvBean(), "adbase", params1);
        }

        postResult(null);
    }

    /**
     * An AdInfoEntity passed in is returned as is, with no pricing, listeners or response report.
     * Otherwise a non-null model with adSize above 0 is wrapped and priced: cpm comes from the
     * slot's configured cpm or the source's own price, ecpm is cpm after the slot discount, and
     * the weighting follows from cpm.
     */
    private AdInfoEntity generateAdInfoEntity(Object adModel, int adSize, AdInfoEntity.SplashEventListener listener,
                                              AdInfoEntity.BannerADEventListener listener1,
                                              AdInfoEntity.ADRewardVideoListener listener2) {


        AdInfoEntity wrapper = null;
        if (adModel instanceof AdInfoEntity) {
            wrapper = (AdInfoEntity) adModel;
        } else if (adModel != null && adSize > 0) {


            wrapper = new AdInfoEntity();
            wrapper.setAdModel(adModel);
            // elapsedRealtime is monotonic and unaffected by wall-clock changes, unlike startTime.
            wrapper.setCreateTime(SystemClock.elapsedRealtime());
            wrapper.setItemConfigEntity(itemConfigEntity);
            wrapper.setSearchid(observerMan.getSearchid());
            // Null when no converter recognises the model. Then cpm is 0 unless a cpm is
            // configured, the ad id is empty and the filter flag is false.
            IDspAdModelWrapper dspAdModelWrapper = DspAdModelAdapter.getCurAdModelWrapper(adModel);
            int cpm = DspAdModelAdapter.getRealPrice(dspAdModelWrapper, itemConfigEntity.configCpm);
            int ecpm = DspAdModelAdapter.getSortPrice(cpm, itemConfigEntity);
            String adID = dspAdModelWrapper == null ? "" : dspAdModelWrapper.generateAdID();
            wrapper.setAdID(adID);
            wrapper.setEcpm(ecpm);
            wrapper.setCpm(cpm);
            wrapper.setFilterSDK(dspAdModelWrapper == null ? false : dspAdModelWrapper.isFilterSDK());
            wrapper.setIncomeSrc(getIncomeSrc(adModel));
            // The matching weighting value is divided by 1000. For example, a configured 1200
            // becomes 1.2. When nothing matches, the weighting is the neutral 1.0.
            wrapper.setWeightingValue(matchWeighting(itemConfigEntity.getWeightingList(), wrapper.getCpm()));

            wrapper.setSplashEventListener(listener);
            wrapper.setBannerADEventListener(listener1);
            wrapper.setAdRewardVideoListener(listener2);
            // Sent once per wrapped model, so a 3-item list sends 3 response reports, each with
            // response count 3.
            reportResponse(adModel, cpm, ecpm, adID, adSize);

        }

        return wrapper;
    }

    /**
     * Returns the weighting of the first entry whose inclusive range [rangeStart, rangeEnd]
     * contains cpm, divided by 1000; overlapping ranges resolve in list order. A null or empty
     * list, or no matching range, gives 1.0.
     */
    private float matchWeighting(List<MultiWeighting> weightingList, long cpm) {
        float defaultW = 1.0f;
        if (weightingList != null && weightingList.size() != 0) {
            for (MultiWeighting multiWeighting : weightingList) {
                if (cpm < multiWeighting.getRangeStart() || cpm > multiWeighting.getRangeEnd()) {
                    continue;
                }
                // For cpm 300 against ranges [0,199] then [200,500] weighted 800, the first range
                // is skipped and 0.8 is returned.
                return multiWeighting.getWeighting() / 1000.f;
            }
        }
        return defaultW;
    }

    protected abstract String getAdSrc();

    protected abstract String getDspSDKVersion();

    /**
     * Runs inside prepare on every loadAbsAd and reads itemConfigEntity directly. The subclass
     * hook runs after the common fields are set and before the report is sent.
     */
    protected void reportRequest() {
        DspReporter.ReportBuilder reportBuilder = DspReporter.build()
                .setSearchid(observerMan.getSearchid())
                .setSlotid(observerMan.getRequestParam().getAdslotID())
                .setAdsrc(getAdSrc())
                .setDspSDKVersion(getDspSDKVersion())
                .setRetryNumber(observerMan.getRetryNumber())
                .setLimitPrice(itemConfigEntity.getLimitPrice())
                .setSdkAdType(observerMan.getRequestParam().getAdType())
                .setDspSlotid(itemConfigEntity.getSlotid());
        // adContext, memberid and page fields come only from the extra bundle; without a bundle
        // they are left unset.
        Bundle extra = observerMan.getRequestParam().getExtraBundle();
        if (extra != null) {
            reportBuilder.setAdContext(extra.getString("adContext"));
            reportBuilder.setMemberid(extra.getString("memberid"));
            appendPageIndexInfo(extra, reportBuilder);
        }
        onAppendRequestAttrs(reportBuilder);
        DspReporter.reportRequest(reportBuilder);
    }

    protected void onAppendRequestAttrs(DspReporter.ReportBuilder reportBuilder) {

    }

    /**
     * getInt returns 0 for absent keys, so a bundle without page info still reports zeros for the
     * three page fields, and channel defaults to empty.
     */
    protected void appendPageIndexInfo(Bundle bundle, DspReporter.ReportBuilder builder) {
        if (bundle == null || builder == null) {
            return;
        }
        String channel = bundle.getString("channel", "");
        int page_sum = bundle.getInt("page_sum");
        int page_index = bundle.getInt("page_index");
        int page_op = bundle.getInt("page_op");
        builder.setChannel(channel)
                .setExtraMap(new FactoryUtils.MapFactory<String, Object>()
                .append("opt_current_page", page_sum)
                .append("opt_current_index", page_index)
                .append("opt_orientation", page_op)
                .getMap());
    }

    /**
     * Runs on the handler when the timeout fires. Block time is the configured timeout, not a
     * measured duration.
     */
    protected void reportTimeOut() {
        isTimeout = true;
        DspReporter.ReportBuilder reportBuilder = DspReporter.build()
                .setSlotid(observerMan.getRequestParam().getAdslotID())
                .setDspSlotid(itemConfigEntity.getSlotid())
                .setSearchid(observerMan.getSearchid())
                .setBlockTime(timeOut)
                .setAdsrc(getAdSrc());
        DspReporter.reportTimeOut(reportBuilder);
    }


    /**
     * Takes the cpm and ecpm computed in generateAdInfoEntity, and the timeout flag tells whether
     * this response came after the timeout fired. Unlike the request report, no memberid is added.
     */
    private void reportResponse(Object adModel, int price, int sortPrice, String adID, int adSize) {
        DspReporter.ReportBuilder builder = DspReporter.build()
                .setSlotid(observerMan.getRequestParam().getAdslotID())
                .setDspSlotid(itemConfigEntity.getSlotid())
                .setSearchid(observerMan.getSearchid())
                .setAdsrc(getAdSrc())
                .setCpm(price)
                .setEcpm(sortPrice)
                .setAdID(adID)
                .setResponseNum(adSize)
                .setTimeout(isTimeout ? 1 : 0)
                .setIncomeSrc(getIncomeSrc(adModel))
                .setStartTime(startTime);
        Bundle extra = observerMan.getRequestParam().getExtraBundle();
        if (extra != null) {
            builder.setAdContext(extra.getString("adContext"));
            appendPageIndexInfo(extra, builder);
        }
        // Subclass hook that can add source-specific fields just before sending.
        onAppendResponseAttrs(adModel, builder);
        DspReporter.reportResponse(builder);
    }

    protected void onAppendResponseAttrs(Object adModel, DspReporter.ReportBuilder reportBuilder) {

    }

    /**
     * Not called anywhere in this class; subclasses invoke it themselves. Unlike the other
     * reports, it reads the ad type from the cached requestParam.
     */
    protected void reportError(String errorMsg) {
        DspReporter.ReportBuilder builder = DspReporter.build()
                .setSearchid(observerMan.getSearchid())
                .setAdsrc(getAdSrc())
                .setDspSlotid(itemConfigEntity.getSlotid())
                .setSlotid(observerMan.getRequestParam().getAdslotID())
                .setStartTime(startTime)
                .setTimeout(isTimeout ? 1 : 0)
                .setSdkAdType(requestParam.getAdType())
                .setErrorMsg(errorMsg);
        DspReporter.reportError(builder);
    }

    /**
     * Its result goes both on the entity and into each response report for the same model.
     */
    protected abstract int getIncomeSrc(Object adModel);

    protected String getDspSearchId() {
        return "";
    }
}
