/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoExListener {
    void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(ATAdInfo entity);

    void onRewardedVideoAdPlayEnd(ATAdInfo entity);

    void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity);

    void onRewardedVideoAdClosed(ATAdInfo entity);

    void onRewardedVideoAdPlayClicked(ATAdInfo entity);

    void onReward(ATAdInfo entity);
}
