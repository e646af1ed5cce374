/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
