/*
 * Filled once through Builder and then read by the DSP adapters; the TouTiao adapters copy its
 * fields into their SDK's own slot type.
 */
package cn.privenex.sdkdepend.dsp;

import android.os.Bundle;

/**
 * A DSP-neutral ad request: slot, count, image size, ad type, extras and timeout.
 */
public class AdSlot {

    private String mDspSlotid;
    /**
     * Stays one ad if the builder never sets a count. The other ints start at 0, and the slot id
     * and extras start at null.
     */
    private int mAdCount = 1;
    private int mExpectedPicWidth;
    private int mExpectedPicHeight;
    private int mAdType;
    private Bundle mExtraBundle;
    /**
     * The TouTiao adapters pass this to their splash loads as the timeout argument; the unit is
     * whatever those SDKs expect.
     */
    private int mTimeout;

    public String getDspSlotid() {
        return mDspSlotid;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public int getExpectedPicWidth() {
        return mExpectedPicWidth;
    }

    public int getExpectedPicHeight() {
        return mExpectedPicHeight;
    }

    public int getAdType() {
        return mAdType;
    }

    public Bundle getExtraBundle() {
        return mExtraBundle;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public static class Builder {
        /**
         * The builder fills a single AdSlot in place, and build hands back that same object.
         * Setters called after build still change it, and a second build returns the same
         * instance.
         */
        private final AdSlot mSlot = new AdSlot();

        public Builder setDspSlotid(String dspSlotid) {
            mSlot.mDspSlotid = dspSlotid;
            return this;
        }

        /**
         * No range check is made; the value reaches the SDK slot as given.
         */
        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setExpectedPicWidth(int width) {
            mSlot.mExpectedPicWidth = width;
            return this;
        }

        public Builder setExpectedPicHeight(int height) {
            mSlot.mExpectedPicHeight = height;
            return this;
        }

        public Builder setAdType(int adType) {
            mSlot.mAdType = adType;
            return this;
        }

        public Builder setExtraBundle(Bundle extraBundle) {
            mSlot.mExtraBundle = extraBundle;
            return this;
        }

        public Builder setTimeout(int timeout) {
            mSlot.mTimeout = timeout;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
