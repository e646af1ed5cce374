/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
