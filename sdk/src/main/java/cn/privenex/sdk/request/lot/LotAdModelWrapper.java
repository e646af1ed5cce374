package cn.privenex.sdk.request.lot;

import cn.privenex.sdk.bean.response.AdsObject;
import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

/**
 * Wraps the SDK's own AdsObject: the ad id is its idea id, the request id its search id.
 */
public class LotAdModelWrapper implements IDspAdModelWrapper {

    private AdsObject mAdModel;

    /**
     * adModel must be non-null, since both getters dereference it without a check.
     */
    public LotAdModelWrapper(AdsObject adModel) {
        mAdModel = adModel;
    }

    @Override
    public String generateAdID() {
        return String.valueOf(mAdModel.getIdeaId());
    }

    @Override
    public String getDspRequestID() {
        // The search id is returned unchanged, with no fallback when it is null or empty.
        return mAdModel.getSearchID();
    }
}
