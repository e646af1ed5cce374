package cn.privenex.sdk.exception;

/**
 * Thrown when an ad carries no native material.
 */
public class NoSuchMaterialException extends Exception {

    /**
     * Checked, so callers of AdsObject.getNativeMaterial must catch or declare it.
     */
    public NoSuchMaterialException(String message) {
        super(message);
    }
}
