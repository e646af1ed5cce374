package cn.privenex.sdk.request.xiaomi;

import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

/**
 * Wraps an ad model of the XiaoMi SDK; it tells none of the values, so the interface's defaults stand.
 */
public class XiaoMiAdModelWrapper implements IDspAdModelWrapper {

    private Object mAdModel;

    /**
     * The model is kept as given; null is accepted.
     */
    public XiaoMiAdModelWrapper(Object adModel) {
        mAdModel = adModel;
    }
}
