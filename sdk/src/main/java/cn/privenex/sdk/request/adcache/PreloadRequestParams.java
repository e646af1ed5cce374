package cn.privenex.sdk.request.adcache;

/**
 * What a preload asks for: the DSP slot and the ad type.
 */
public class PreloadRequestParams {

    private final String mDspSlotid;
    private final int mAdType;

    /**
     * Both values are fixed at construction, and there are no setters.
     */
    public PreloadRequestParams(String dspSlotid, int adType) {
        mDspSlotid = dspSlotid;
        mAdType = adType;
    }

    public String getDspSlotid() {
        return mDspSlotid;
    }

    public int getAdType() {
        return mAdType;
    }
}
