package cn.privenex.sdk.request.gdt;

/**
 * Tells whether an ad model comes from the GDT SDK.
 */
public class GDTAdConvertor {

    public static boolean canHandleAd(Object adModel) {
        // Matches on the runtime class's package prefix. Null gives false, and subclasses declared
        // elsewhere do not match.
        return adModel != null && adModel.getClass().getName().startsWith("com.qq.e.");
    }
}
