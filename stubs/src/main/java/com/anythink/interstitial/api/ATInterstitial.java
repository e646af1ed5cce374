/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * A full-screen interstitial: show plays shown and video start at once, video end and close once
 * the main looper runs; a click while it is on screen reaches onInterstitialAdClicked.
 */
public class ATInterstitial {

    private final String mPlacementId;
    private ATInterstitialListener mListener;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        ATSDK.answer(mPlacementId, () -> mListener.onInterstitialAdLoaded(), mListener::onInterstitialAdLoadFail);
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(mPlacementId);
        mListener.onInterstitialAdShow(info);
        mListener.onInterstitialAdVideoStart(info);
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onInterstitialAdVideoEnd(info);
            mListener.onInterstitialAdClose(info);
        });
    }

    /** The user taps the ad while it is shown. */
    public void click() {
        mListener.onInterstitialAdClicked(new ATAdInfo(mPlacementId));
    }
}
