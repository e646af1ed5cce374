package cn.privenex.sdkdepend.dsp.api;

import android.util.Pair;

import java.util.List;

/**
 * What the pricing and reporting layers read from a DSP's ad model. The defaults are the values
 * of a model that tells none of them.
 */
public interface IDspAdModelWrapper {

    default boolean isFilterSDK() {
        return false;
    }

    /**
     * 0 for models that report no price.
     */
    default int getPrice() {
        return 0;
    }

    default String getTitle() {
        return "";
    }

    default String getDes() {
        return "";
    }

    /**
     * This and getPicSize default to null rather than an empty value, so callers must check for
     * null.
     */
    default List<String> getImageList() {
        return null;
    }

    default String generateAdID() {
        return "";
    }

    default Pair<Integer, Integer> getPicSize() {
        return null;
    }

    default int convertMaterialType() {
        return 0;
    }

    default String getDspRequestID() {
        return "";
    }
}
