/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: only the members that the SDK calls, loading
 * on the main looper; an empty ad unit id fails to load.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen reward video: show plays shown at once and dismissed once the main looper runs;
 * a click while it is on screen reaches onAdClicked.
 */
public class RewardedAd {

    private FullScreenContentCallback mCallback = new FullScreenContentCallback() {
    };

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdRequest.answer(adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        mCallback.onAdShowedFullScreenContent();
        // Here dismissal is posted at once; the real ad waits for the user.
        new Handler(Looper.getMainLooper()).post(mCallback::onAdDismissedFullScreenContent);
    }

    /** The user taps the ad while it is shown. */
    public void click() {
        mCallback.onAdClicked();
    }
}
