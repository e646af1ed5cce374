package cn.privenex.ttvfsdk;

import cn.privenex.sdkdepend.dsp.api.ITouTiaoModelWrapper;

import com.bykv.vk.openvk.TTFeedVfObject;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.TTRdVideoObject;

import java.util.List;

/**
 * Reads a TouTiao ad of the Vf variant; feed, native and draw ads are native and tell their
 * title, description and images.
 */
public class TTVfModelWrapper implements ITouTiaoModelWrapper {

    /**
     * Any object is accepted. Only a TTFeedVfObject counts as native, and every getter casts only
     * after that check.
     */
    private Object mAdModel;

    public TTVfModelWrapper(Object adModel) {
        mAdModel = adModel;
    }

    @Override
    public boolean isNative() {
        return mAdModel instanceof TTFeedVfObject;
    }

    @Override
    public String getTitle() {
        return isNative() ? ((TTFeedVfObject) mAdModel).getTitle() : "";
    }

    @Override
    public String getDes() {
        return isNative() ? ((TTFeedVfObject) mAdModel).getDescription() : "";
    }

    @Override
    public List<String> getImageList() {
        // Non-native ads give null here, not an empty list, unlike title and description, which
        // give an empty string.
        return isNative() ? ((TTFeedVfObject) mAdModel).getImageList() : null;
    }

    /**
     * A native ad's image mode, 12 for a reward video as for AdMob, else 0.
     */
    @Override
    public int convertMaterialType() {
        if (isNative()) {
            return ((TTFeedVfObject) mAdModel).getImageMode();
        }
        return mAdModel instanceof TTRdVideoObject ? 12 : 0;
    }

    @Override
    public String getDspRequestID() {
        // Any TTVfObject gives its request id, native or not. Other objects give an empty string.
        return mAdModel instanceof TTVfObject ? ((TTVfObject) mAdModel).getRequestId() : "";
    }
}
