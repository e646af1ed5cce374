package cn.privenex.sdk.request.topon;

/**
 * Tells whether an ad model comes from the TopOn SDK.
 */
public class ToponAdConvertor {

    public static boolean canHandleAd(Object adModel) {
        // Compares the class name, so no TopOn class is loaded here; a null model returns false.
        return adModel != null && adModel.getClass().getName().startsWith("com.anythink.");
    }
}
