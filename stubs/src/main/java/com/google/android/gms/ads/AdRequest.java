/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads;

import cn.privenex.stubs.Loads;

public class AdRequest {

    /**
     * Answers a load on the main looper: loaded when the ad unit id is set, else failed.
     */
    public static void answer(String adUnitId, Runnable loaded, final AdListenerCall failed) {
        Loads.answer(adUnitId, loaded, () -> failed.onFailed(new LoadAdError("Invalid request: empty ad unit id")));
    }

    /** Receives a failed load. */
    public interface AdListenerCall {
        void onFailed(LoadAdError error);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
