package cn.privenex.sdk.request.network;

import java.util.List;

/**
 * The configuration of one DSP slot: its id, fixed price, weightings, floor price, discount and
 * how many ads to ask for.
 */
public class SlotIDItemConfigEntity {

    /**
     * A configured price of 0 or more overrides the DSP's price; -1 means none.
     */
    public int configCpm = -1;

    private String mSlotid;
    /**
     * Null until set, so readers have to allow for there being no weightings.
     */
    private List<MultiWeighting> mWeightingList;
    private int mLimitPrice;
    /**
     * A discount of 100 leaves the sort price as it is, while 80 would turn 500 into 400. By
     * default one ad is asked for.
     */
    private int mDiscount = 100;
    private int mAdCount = 1;

    public String getSlotid() {
        return mSlotid;
    }

    public void setSlotid(String slotid) {
        mSlotid = slotid;
    }

    public List<MultiWeighting> getWeightingList() {
        return mWeightingList;
    }

    public void setWeightingList(List<MultiWeighting> weightingList) {
        mWeightingList = weightingList;
    }

    public int getLimitPrice() {
        return mLimitPrice;
    }

    public void setLimitPrice(int limitPrice) {
        mLimitPrice = limitPrice;
    }

    /**
     * The discount in percent applied to the sort price.
     */
    public int getDiscount() {
        return mDiscount;
    }

    public void setDiscount(int discount) {
        mDiscount = discount;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public void setAdCount(int adCount) {
        mAdCount = adCount;
    }
}
