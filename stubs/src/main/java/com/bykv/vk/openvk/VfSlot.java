/*
 * Stand-in for the TouTiao SDK, Vf variant: only the members that TTVFAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.bykv.vk.openvk;

public class VfSlot {

    private String mCodeId;
    private int mAdCount = 1;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private int mNativeAdType;

    public String getCodeId() {
        return mCodeId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public int getImgAcceptedWidth() {
        return mImgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return mImgAcceptedHeight;
    }

    public int getNativeAdType() {
        return mNativeAdType;
    }

    public static class Builder {
        private final VfSlot mSlot = new VfSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setNativeAdType(int type) {
            mSlot.mNativeAdType = type;
            return this;
        }

        public VfSlot build() {
            return mSlot;
        }
    }
}
