/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * A full-screen reward video: show plays play start at once, then play end, reward and close once
 * the main looper runs.
 */
public class ATRewardVideoAd {

    private final String mPlacementId;
    private ATRewardVideoExListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        mListener = listener;
    }

    public void load() {
        ATSDK.answer(mPlacementId, () -> mListener.onRewardedVideoAdLoaded(), mListener::onRewardedVideoAdFailed);
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(mPlacementId);
        mListener.onRewardedVideoAdPlayStart(info);
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onRewardedVideoAdPlayEnd(info);
            mListener.onReward(info);
            mListener.onRewardedVideoAdClosed(info);
        });
    }
}
