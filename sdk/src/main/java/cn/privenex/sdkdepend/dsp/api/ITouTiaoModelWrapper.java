package cn.privenex.sdkdepend.dsp.api;

/**
 * A TouTiao ad model; native (feed) ads also report their title, description and images.
 */
public interface ITouTiaoModelWrapper extends IDspAdModelWrapper {

    /**
     * Implementations decide this by checking the model against the variant's feed-ad type.
     */
    boolean isNative();
}
