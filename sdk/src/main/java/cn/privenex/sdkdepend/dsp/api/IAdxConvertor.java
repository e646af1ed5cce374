package cn.privenex.sdkdepend.dsp.api;

/**
 * Implemented by the ADX SDK, which is loaded by name when present.
 */
public interface IAdxConvertor {
}
