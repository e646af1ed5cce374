/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/**
 * A full-screen splash: show plays shown at once and dismiss once the main looper runs; a click
 * while it is on screen reaches onAdClick.
 */
public class ATSplashAd {

    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private Map<String, Object> mLocalExtra;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashAdListener listener, int fetchAdTimeout) {
        mPlacementId = placementId;
        mListener = listener;
    }

    /**
     * Checks the placement's default splash configuration; there is none to check here.
     */
    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> extra) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public Map<String, Object> getLocalExtra() {
        return mLocalExtra;
    }

    public void loadAd() {
        ATSDK.answer(mPlacementId, () -> mListener.onAdLoaded(), mListener::onNoAdError);
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(mPlacementId);
        mListener.onAdShow(info);
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdDismiss(info, null));
    }

    /** The user taps the ad while it is shown. */
    public void click() {
        mListener.onAdClick(new ATAdInfo(mPlacementId));
    }
}
