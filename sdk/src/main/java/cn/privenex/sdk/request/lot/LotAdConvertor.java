package cn.privenex.sdk.request.lot;

import cn.privenex.sdk.bean.response.AdsObject;

import java.util.ArrayList;

/**
 * Tells whether an ad model is the SDK's own: an AdsObject, or a non-empty ArrayList whose first
 * element is one.
 */
public class LotAdConvertor {

    /**
     * Only element 0 is checked, so later elements can be of any type. An empty list, or a List
     * that is not an ArrayList, gives false.
     */
    public static boolean canHandleAd(Object adModel) {
        if (adModel instanceof AdsObject) {
            return true;
        }
        return adModel instanceof ArrayList && !((ArrayList<?>) adModel).isEmpty()
                && ((ArrayList<?>) adModel).get(0) instanceof AdsObject;
    }
}
