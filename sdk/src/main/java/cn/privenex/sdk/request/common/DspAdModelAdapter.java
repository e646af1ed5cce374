/*
 * Static helpers that pick a price wrapper for a raw ad model, turn prices into sort prices, and
 * build request, converter and wrapper objects for the two TT SDK variants and the ADX module
 * chosen at run time. getCurAdModelWrapper tries each converter's canHandleAd in a fixed order and
 * takes the first match. getRealPrice and getSortPrice then give the cpm and ecpm that
 * AbstractAdRequest stores on each entity. The ADX factories load implementation classes by name
 * through reflection, try the inner variant before the outer one, and return null when neither is
 * supported or loading fails.
 */
package cn.privenex.sdk.request.common;

import android.content.Context;

import cn.privenex.sdk.bean.response.AdsObject;
import cn.privenex.sdk.request.admob.AdMobConvertor;
import cn.privenex.sdk.request.admob.AdMobModelWrapper;
import cn.privenex.sdk.request.adx.CpcAdConvertor;
import cn.privenex.sdk.request.adx.CpcAdModelWrapper;
import cn.privenex.sdk.request.gdt.GDTAdConvertor;
import cn.privenex.sdk.request.gdt.GDTAdModelWrapper;
import cn.privenex.sdk.request.lot.LotAdConvertor;
import cn.privenex.sdk.request.lot.LotAdModelWrapper;
import cn.privenex.sdk.request.network.SlotIDItemConfigEntity;
import cn.privenex.sdk.request.topon.ToponAdConvertor;
import cn.privenex.sdk.request.topon.ToponAdModelWrapper;
import cn.privenex.sdk.request.toutiao.TouTiaoAdConvertor;
import cn.privenex.sdk.request.xiaomi.XiaoMiAdConvertor;
import cn.privenex.sdk.request.xiaomi.XiaoMiAdModelWrapper;
import cn.privenex.sdk.utils.DspReflectSupportUtils;
import cn.privenex.sdkdepend.dsp.api.IAdxAdRequest;
import cn.privenex.sdkdepend.dsp.api.IAdxConvertor;
import cn.privenex.sdkdepend.dsp.api.IAdxModelWrapper;
import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoAdRequest;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoModelWrapper;
import cn.privenex.ttobsdk.TTObAdRequest;
import cn.privenex.ttobsdk.TTObModelWrapper;
import cn.privenex.ttvfsdk.TTVFAdRequest;
import cn.privenex.ttvfsdk.TTVfModelWrapper;

import java.util.ArrayList;

public class DspAdModelAdapter {


    /**
     * When more than one converter accepts a model, order decides: TT first, then Lot, GDT,
     * XiaoMi, Cpc, Topon and AdMob. A null or unrecognised model gives null.
     */
    public static IDspAdModelWrapper getCurAdModelWrapper(Object adModel) {

        IDspAdModelWrapper dspAdModelWrapper = null;

        if (adModel != null) {
            if (TouTiaoAdConvertor.canHandleAd(adModel)) {
                dspAdModelWrapper = generateTTADWrapper(adModel);
            } else if (LotAdConvertor.canHandleAd(adModel)) {
                if (adModel instanceof AdsObject) {
                    dspAdModelWrapper = new LotAdModelWrapper((AdsObject) adModel);
                } else {
                    // A Lot-accepted model that is not an AdsObject is cast to ArrayList, and only
                    // its first element is wrapped and priced.
                    dspAdModelWrapper = new LotAdModelWrapper((AdsObject) ((ArrayList<?>) adModel).get(0));
                }
            } else if (GDTAdConvertor.canHandleAd(adModel)) {
                dspAdModelWrapper = new GDTAdModelWrapper(adModel);
            } else if (XiaoMiAdConvertor.canHandleAd(adModel)) {
                dspAdModelWrapper = new XiaoMiAdModelWrapper(adModel);
            } else if (CpcAdConvertor.canHandleAd(adModel)) {
                dspAdModelWrapper = new CpcAdModelWrapper(adModel);
            } else if (ToponAdConvertor.canHandleAd(adModel)) {
                dspAdModelWrapper = new ToponAdModelWrapper(adModel);
            } else if (AdMobConvertor.canHandleAd(adModel)) {
                dspAdModelWrapper = new AdMobModelWrapper(adModel);
            }
        }

        return dspAdModelWrapper;

    }


    /**
     * Discount is a percentage applied with integer arithmetic, so cpm 250 with discount 90 gives
     * 225, and 15 with 90 gives 13 because 1350 / 100 truncates. A null config leaves the price
     * unchanged.
     */
    public static int getSortPrice(int realPrice, SlotIDItemConfigEntity itemConfigEntity) {
        int sortPrice;
        if (itemConfigEntity == null) {
            sortPrice = realPrice;
        } else {
            sortPrice = realPrice * itemConfigEntity.getDiscount() / 100;
        }
        return sortPrice;
    }

    /**
     * A configured cpm of 0 or more always wins. Only a negative config uses the source price, and
     * a missing wrapper or negative source price then gives 0. For example, config -1 with source
     * price 320 gives 320, while config 150 gives 150 whatever the source says.
     */
    public static int getRealPrice(IDspAdModelWrapper wrapper, int configCpm) {
        int realPrice;
        if (configCpm < 0) {
            if (wrapper == null || wrapper.getPrice() < 0) {
                realPrice = 0;
            } else {
                realPrice = wrapper.getPrice();
            }
        } else {
            realPrice = configCpm;
        }
        return realPrice;
    }

    /**
     * Strict comparison, so a price equal to the limit is not lower; without a config nothing
     * counts as lower.
     */
    public static boolean isLowerThanLimitPrice(int price, SlotIDItemConfigEntity itemConfigEntity) {
        if (itemConfigEntity == null) {
            return false;
        }
        return price < itemConfigEntity.getLimitPrice();
    }


    /**
     * Picks one of the two TT request implementations by a flag from DspReflectSupportUtils. The
     * same flag picks the model wrapper below, so requests and wrappers come from the same
     * variant.
     */
    public static ITouTiaoAdRequest generateTTRequest(Context context) {
        if (DspReflectSupportUtils.isIsTTVfSDK()) {
            return new TTVFAdRequest(context);
        } else {
            return new TTObAdRequest(context);
        }
    }

    public static ITouTiaoModelWrapper generateTTADWrapper(Object adModel) {
        if (DspReflectSupportUtils.isIsTTVfSDK()) {
            return new TTVfModelWrapper(adModel);
        } else {
            return new TTObModelWrapper(adModel);
        }
    }

    /**
     * Each call creates a fresh instance through the no-arg constructor. Any exception, including
     * a missing class or a failed cast, is printed and turned into null, so callers must handle
     * null.
     */
    public static IAdxAdRequest generateAdxRequest(Context context) {
        try {
            if (DspReflectSupportUtils.isSupportAdx()) {
                return (IAdxAdRequest) Class.forName("cn.privenex.adx.inner.AdxAdRequest").newInstance();
            } else if (DspReflectSupportUtils.isSupportAdxOuter()) {
                return (IAdxAdRequest) Class.forName("cn.privenex.adx.outer.AdxAdRequest").newInstance();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same inner-then-outer choice and null on failure as generateAdxRequest, applied to the
     * converter class.
     */
    public static IAdxConvertor generateAdxConvertor() {
        try {
            if (DspReflectSupportUtils.isSupportAdx()) {
                return (IAdxConvertor) Class.forName("cn.privenex.adx.inner.AdxConvertor").newInstance();
            } else if (DspReflectSupportUtils.isSupportAdxOuter()) {
                return (IAdxConvertor) Class.forName("cn.privenex.adx.outer.AdxConvertor").newInstance();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same inner-then-outer choice and null on failure, applied to the ADX model wrapper class.
     */
    public static IAdxModelWrapper generateAdxWrapper() {
        try {
            if (DspReflectSupportUtils.isSupportAdx()) {
                return (IAdxModelWrapper) Class.forName("cn.privenex.adx.inner.AdxWrapper").newInstance();
            } else if (DspReflectSupportUtils.isSupportAdxOuter()) {
                return (IAdxModelWrapper) Class.forName("cn.privenex.adx.outer.AdxWrapper").newInstance();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
