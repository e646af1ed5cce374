package cn.privenex.sdk.request.gdt;

import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;

/**
 * Wraps an ad model of the GDT SDK; it tells none of the values, so the interface's defaults stand.
 */
public class GDTAdModelWrapper implements IDspAdModelWrapper {

    private Object mAdModel;

    /**
     * The model is stored as given, with no check of its type or of null.
     */
    public GDTAdModelWrapper(Object adModel) {
        mAdModel = adModel;
    }
}
