package cn.privenex.sdk.request.admob;

/**
 * Tells whether an ad model comes from the AdMob SDK.
 */
public class AdMobConvertor {

    public static boolean canHandleAd(Object adModel) {
        // Any class in com.google.android.gms.ads or its subpackages counts, such as RewardedAd
        // and NativeAd; null gives false.
        return adModel != null && adModel.getClass().getName().startsWith("com.google.android.gms.ads.");
    }
}
