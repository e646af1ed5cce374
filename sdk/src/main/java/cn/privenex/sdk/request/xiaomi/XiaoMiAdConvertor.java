package cn.privenex.sdk.request.xiaomi;

/**
 * Tells whether an ad model comes from the XiaoMi SDK.
 */
public class XiaoMiAdConvertor {

    public static boolean canHandleAd(Object adModel) {
        // Any class in the com.miui.zeus. package tree counts, whatever its type.
        return adModel != null && adModel.getClass().getName().startsWith("com.miui.zeus.");
    }
}
