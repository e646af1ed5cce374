package cn.privenex.sdk.request.adx;

import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

/**
 * Wraps an ad model of the ADX (CPC) SDK; it tells none of the values, so the interface's defaults stand.
 */
public class CpcAdModelWrapper implements IDspAdModelWrapper {

    private Object mAdModel;

    /**
     * The model is stored as given, with no check of its type or of null.
     */
    public CpcAdModelWrapper(Object adModel) {
        mAdModel = adModel;
    }
}
