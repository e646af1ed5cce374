package cn.privenex.sdk.common;

import java.util.UUID;

/**
 * Process-wide values of the SDK: the build switch, device ids filled by ContextUtils.init, the
 * TouTiao SDK version and the report address.
 */
public class CoreConstant {

    /**
     * Logs are written only in unstable (development) versions.
     */
    public static boolean UNSTABLE_VERSION = false;

    /**
     * Empty until something assigns the TouTiao SDK version.
     */
    public static String TOUTIAO_SDK_VERSION = "";

    /**
     * IMEI and IMSI stay empty: apps cannot read them on current Android.
     */
    public static String DEVIMEI = "";
    public static String DEVIMSI = "";
    public static String DEVANDROIDID = "";
    public static String NETWORKTYPE = "";

    /**
     * A new random UUID each time the class loads, so it stays fixed within one process and
     * changes on the next start.
     */
    public static final String LIFETIME_ID = UUID.randomUUID().toString();

    /**
     * Where the reports go, such as http://host:port; the system property privenex.report.url
     * sets it at start. Empty means no report is sent.
     */
    public static String REPORT_URL = System.getProperty("privenex.report.url", "");
}
