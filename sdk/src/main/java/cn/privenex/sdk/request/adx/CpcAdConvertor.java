package cn.privenex.sdk.request.adx;

/**
 * Tells whether an ad model comes from the ADX (CPC) SDK.
 */
public class CpcAdConvertor {

    /**
     * Matches on the runtime class's package prefix. Null gives false, and a subclass declared in
     * another package does not match.
     */
    public static boolean canHandleAd(Object adModel) {
        return adModel != null && adModel.getClass().getName().startsWith("com.iclicash.");
    }
}
