package cn.privenex.sdk.request.common;

import android.content.Context;

import cn.privenex.sdk.request.adcache.PreloadRequestParams;
import cn.privenex.sdk.utils.ActivityStack;
import cn.privenex.sdk.utils.ContextUtils;

/**
 * Base for loading an ad ahead of its request, so that the request finds it cached. Like
 * AbstractAdRequest.loadAbsAd, loadPreloadAd dispatches by ad type: 3 feed, 4 reward video.
 */
public abstract class AbsPreloadAdRequest {

    /**
     * param must be non-null. Any ad type other than 3 or 4 is ignored silently, with no load and
     * no callback.
     */
    public void loadPreloadAd(PreloadRequestParams param) {
        if (param.getAdType() == 3) {
            loadFeedAd(param);
        } else if (param.getAdType() == 4) {
            loadRewardVideoAd(param);
        }
    }

    protected abstract void loadFeedAd(PreloadRequestParams param);

    protected abstract void loadRewardVideoAd(PreloadRequestParams param);

    /**
     * Unlike AbstractAdRequest, the income source here is asked without an ad model.
     */
    protected abstract int getIncomeSrc();

    protected abstract String getDspSDKVersion();

    /**
     * The foreground activity when there is one, else the application context.
     */
    protected Context getContext() {
        // The activity is looked up on each call, so two calls can return different contexts.
        Context activity = ActivityStack.getInstance().getCurrentActivity();
        return activity == null ? ContextUtils.getAppContext() : activity;
    }
}
