package cn.privenex.sdk.request.topon;

import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

import com.anythink.banner.api.ATBannerView;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

/**
 * Wraps a loaded TopOn object; only convertMaterialType looks at the model.
 */
public class ToponAdModelWrapper implements IDspAdModelWrapper {

    private Object mAdModel;

    public ToponAdModelWrapper(Object adModel) {
        mAdModel = adModel;
    }

    /**
     * 12 for a reward video and 7 for a banner, as for AdMob; the ad type numbers 2 for an
     * interstitial and 6 for a splash; 0 otherwise.
     */
    @Override
    public int convertMaterialType() {
        if (mAdModel instanceof ATRewardVideoAd) {
            return 12;
        } else if (mAdModel instanceof ATBannerView) {
            return 7;
        } else if (mAdModel instanceof ATInterstitial) {
            return 2;
        } else if (mAdModel instanceof ATSplashAd) {
            return 6;
        }
        return 0;
    }
}
