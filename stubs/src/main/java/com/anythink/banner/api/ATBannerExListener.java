/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerExListener {
    void onDeeplinkCallback(boolean isRefresh, ATAdInfo adInfo, boolean isSuccess);

    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked(ATAdInfo entity);

    void onBannerShow(ATAdInfo entity);

    void onBannerClose(ATAdInfo entity);

    void onBannerAutoRefreshed(ATAdInfo entity);

    void onBannerAutoRefreshFail(AdError adError);
}
