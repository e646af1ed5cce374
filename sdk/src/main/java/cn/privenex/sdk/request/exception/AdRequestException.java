package cn.privenex.sdk.request.exception;

/**
 * Thrown when an ad request cannot start, such as one without a request param.
 */
public class AdRequestException extends RuntimeException {

    /**
     * Unchecked, so callers of loadAbsAd are not forced to catch it.
     */
    public AdRequestException(String message) {
        super(message);
    }
}
