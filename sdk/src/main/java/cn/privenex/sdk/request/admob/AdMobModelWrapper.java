/*
 * Adapts an AdMob ad object to the IDspAdModelWrapper reporting interface. Apart from the material
 * type, every accessor returns a fixed value whatever model is wrapped: no filtering, price 0,
 * empty strings, and null lists or sizes.
 */
package cn.privenex.sdk.request.admob;

import android.util.Pair;

import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

public class AdMobModelWrapper implements IDspAdModelWrapper {

    private Object mAdModel;

    public AdMobModelWrapper(Object adModel) {
        mAdModel = adModel;
    }

    @Override
    public boolean isFilterSDK() {
        return false;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDes() {
        return "";
    }

    @Override
    public List<String> getImageList() {
        return null;
    }

    @Override
    public String generateAdID() {
        return "";
    }

    @Override
    public Pair<Integer, Integer> getPicSize() {
        return null;
    }

    @Override
    public int convertMaterialType() {
        // The type comes only from the model's runtime class. A RewardedAd gives 12 and an AdView
        // gives 7. Anything else, including a NativeAd or a null model, stays 0.
        int type = 0;
        if (mAdModel instanceof RewardedAd) {
            type = 12;
        }
        else if (mAdModel instanceof AdView) {
            type = 7;
        }
        return type;
    }

    @Override
    public String getDspRequestID() {
        return "";
    }
}
