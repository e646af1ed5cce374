package cn.privenex.sdk.request.topon;

import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

/**
 * Wraps a loaded TopOn object; only convertMaterialType looks at the model.
 */
public class ToponAdModelWrapper implements IDspAdModelWrapper {

    /**
     * Any object is accepted, null included; only an ATRewardVideoAd changes what
     * convertMaterialType returns.
     */
    private Object mAdModel;

    public ToponAdModelWrapper(Object adModel) {
        mAdModel = adModel;
    }

    /**
     * 12 for a reward video, as for AdMob (ToponAdRequest reports only reward videos); 0 otherwise.
     */
    @Override
    public int convertMaterialType() {
        if (mAdModel instanceof ATRewardVideoAd) {
            return 12;
        }
        return 0;
    }
}
