/*
 * Holds one priced ad as it reaches the caller: the DSP's model object, the slot config behind it,
 * search and ad ids, cpm and ecpm, an income source, a float weighting and a filter flag, each
 * with a plain getter and setter. Its three listener interfaces are its own and distinct from
 * LotAdRequestParam's of the same names. Through them the caller passes the ad's events back, as
 * Example does for exposure and reward. No setter checks its value, and unset fields stay null, 0
 * or false.
 */
package cn.privenex.sdk.request.network;

import android.os.Bundle;

/**
 * One priced ad as the caller receives it: the DSP's model, its prices and the listeners through
 * which the caller passes the ad's events back.
 */
public class AdInfoEntity {

    /**
     * The model can be of any type: Example tells the kind of ad by instanceof on it (View,
     * RewardedAd or the TopOn ad types).
     */
    private Object mAdModel;
    private long mCreateTime;
    private SlotIDItemConfigEntity mItemConfigEntity;
    private String mSearchid;
    private String mAdID;
    /**
     * The ecpm and cpm line up with DspReporter's setEcpm and setCpm, which report them as
     * opt_sort_price and opt_price.
     */
    private int mEcpm;
    private int mCpm;
    private boolean mFilterSDK;
    private int mIncomeSrc;
    /**
     * Unlike MultiWeighting's int weighting in thousandths, this value is a float.
     */
    private float mWeightingValue;
    private SplashEventListener mSplashEventListener;
    private BannerADEventListener mBannerADEventListener;
    private ADRewardVideoListener mAdRewardVideoListener;

    public Object getAdModel() {
        return mAdModel;
    }

    public void setAdModel(Object adModel) {
        mAdModel = adModel;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public SlotIDItemConfigEntity getItemConfigEntity() {
        return mItemConfigEntity;
    }

    public void setItemConfigEntity(SlotIDItemConfigEntity itemConfigEntity) {
        mItemConfigEntity = itemConfigEntity;
    }

    public String getSearchid() {
        return mSearchid;
    }

    public void setSearchid(String searchid) {
        mSearchid = searchid;
    }

    public String getAdID() {
        return mAdID;
    }

    public void setAdID(String adID) {
        mAdID = adID;
    }

    public int getEcpm() {
        return mEcpm;
    }

    public void setEcpm(int ecpm) {
        mEcpm = ecpm;
    }

    public int getCpm() {
        return mCpm;
    }

    public void setCpm(int cpm) {
        mCpm = cpm;
    }

    public boolean isFilterSDK() {
        return mFilterSDK;
    }

    public void setFilterSDK(boolean filterSDK) {
        mFilterSDK = filterSDK;
    }

    public int getIncomeSrc() {
        return mIncomeSrc;
    }

    public void setIncomeSrc(int incomeSrc) {
        mIncomeSrc = incomeSrc;
    }

    public float getWeightingValue() {
        return mWeightingValue;
    }

    public void setWeightingValue(float weightingValue) {
        mWeightingValue = weightingValue;
    }

    public SplashEventListener getSplashEventListener() {
        return mSplashEventListener;
    }

    public void setSplashEventListener(SplashEventListener splashEventListener) {
        mSplashEventListener = splashEventListener;
    }

    public BannerADEventListener getBannerADEventListener() {
        return mBannerADEventListener;
    }

    public void setBannerADEventListener(BannerADEventListener bannerADEventListener) {
        mBannerADEventListener = bannerADEventListener;
    }

    public ADRewardVideoListener getAdRewardVideoListener() {
        return mAdRewardVideoListener;
    }

    public void setAdRewardVideoListener(ADRewardVideoListener adRewardVideoListener) {
        mAdRewardVideoListener = adRewardVideoListener;
    }

    public interface BannerADEventListener {
        void onAdClick();

        void onADExposed();

        void onAdFailed(String msg);
    }

    /**
     * Only onReward is declared here, unlike the six callbacks of the bridge's
     * ADRewardVideoListener.
     */
    public interface ADRewardVideoListener {
        void onReward(Bundle bundle);
    }

    /**
     * With no methods declared, any implementing object can be stored here, and no splash event
     * can be called through this type.
     */
    public interface SplashEventListener {
    }
}
