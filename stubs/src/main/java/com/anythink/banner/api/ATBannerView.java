/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * A banner: shown when attached to a window, clicked by a click on it, closed by close().
 */
public class ATBannerView extends FrameLayout {

    private String mPlacementId;
    private ATBannerExListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        ATSDK.answer(mPlacementId, () -> mListener.onBannerLoaded(), mListener::onBannerFailed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mListener.onBannerShow(new ATAdInfo(mPlacementId));
    }

    @Override
    public boolean performClick() {
        mListener.onBannerClicked(new ATAdInfo(mPlacementId));
        return super.performClick();
    }

    /** The user taps the banner's close button. */
    public void close() {
        mListener.onBannerClose(new ATAdInfo(mPlacementId));
    }
}
