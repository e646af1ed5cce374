package cn.privenex.sdk.common;

/**
 * The version of the shell (host) that carries the SDK; the host sets it.
 */
public class SdkVersion {

    /**
     * Empty until the host assigns it; the example sets it from BuildConfig.SHELL_VERSION.
     */
    public static String shellVersion = "";
}
