package cn.privenex.sdk.request.toutiao;

/**
 * Tells whether an ad model comes from either TouTiao SDK variant.
 */
public class TouTiaoAdConvertor {

    /**
     * Matches by class-name prefix, so no SDK class is referenced here.
     */
    public static boolean canHandleAd(Object adModel) {
        return adModel != null && (adModel.getClass().getName().startsWith("com.ttshell.")
                || adModel.getClass().getName().startsWith("com.bykv.vk."));
    }
}
