package cn.privenex.ttobsdk;

import cn.privenex.sdkdepend.dsp.api.ITouTiaoModelWrapper;

import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTOb;
import com.ttshell.sdk.api.TTRewardVideoOb;

import java.util.List;

/**
 * Reads a TouTiao ad of the Ob variant; feed, native and draw ads are native and tell their
 * title, description and images.
 */
public class TTObModelWrapper implements ITouTiaoModelWrapper {

    /**
     * Any object is accepted. Each method checks the type first, so an unrelated object yields the
     * interface defaults.
     */
    private Object mAdModel;

    public TTObModelWrapper(Object adModel) {
        mAdModel = adModel;
    }

    @Override
    public boolean isNative() {
        // Feed, native and draw loads all return TTFeedOb, so all three count as native here.
        return mAdModel instanceof TTFeedOb;
    }

    @Override
    public String getTitle() {
        return isNative() ? ((TTFeedOb) mAdModel).getTitle() : "";
    }

    @Override
    public String getDes() {
        return isNative() ? ((TTFeedOb) mAdModel).getDescription() : "";
    }

    @Override
    public List<String> getImageList() {
        return isNative() ? ((TTFeedOb) mAdModel).getImageList() : null;
    }

    /**
     * A native ad's image mode, 12 for a reward video as for AdMob, else 0.
     */
    @Override
    public int convertMaterialType() {
        if (isNative()) {
            // The image mode is passed on exactly as the SDK reports it.
            return ((TTFeedOb) mAdModel).getImageMode();
        }
        return mAdModel instanceof TTRewardVideoOb ? 12 : 0;
    }

    @Override
    public String getDspRequestID() {
        // Only TTOb models carry a request id; anything else gives "".
        return mAdModel instanceof TTOb ? ((TTOb) mAdModel).getRequestId() : "";
    }
}
