/*
 * Stand-in for the TouTiao SDK, Ob variant: only the members that TTObAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.ttshell.sdk.api.model;

public class ObSlot {

    private String mCodeId;
    private int mObCount = 1;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private int mNativeObType;

    public String getCodeId() {
        return mCodeId;
    }

    public int getObCount() {
        return mObCount;
    }

    public int getImgAcceptedWidth() {
        return mImgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return mImgAcceptedHeight;
    }

    public int getNativeObType() {
        return mNativeObType;
    }

    public static class Builder {
        private final ObSlot mSlot = new ObSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setObCount(int count) {
            mSlot.mObCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setNativeObType(int type) {
            mSlot.mNativeObType = type;
            return this;
        }

        public ObSlot build() {
            return mSlot;
        }
    }
}
