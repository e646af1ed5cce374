/*
 * Thin logging front end over android.util.Log. It tags lines with a version suffix, prints the
 * e/w/i/d/v variants only in unstable builds, and can forward text to the qculog library by
 * reflection when DspReflectSupportUtils finds it. The three public switches are read once from
 * system log-level properties when the class loads.
 */
package cn.privenex.sdk.utils;

import android.util.Log;

import cn.privenex.sdk.common.CoreConstant;

import java.util.Map;

import org.joor.Reflect;
import org.json.JSONObject;

public class LogMan {
    public static final String TAG_PRIVENEX = "privenex";
    /**
     * Each switch is true when Log.isLoggable reports that tag loggable at the given level (3 is
     * DEBUG, 2 is VERBOSE), and false on any error.
     */
    public static boolean sOnlineLogSwitch = isPropertyEnabled("cpc_sdk_tag", 3);
    public static boolean sSwitchToV4 = isPropertyEnabled("cpc_sdk_api_tag", 2);
    public static boolean sV6Loggable = isPropertyEnabled("cpc_sdk_v6_log", 2);

    public static void println(int priority, String tag, String msg, Object... args) {
        if (CoreConstant.UNSTABLE_VERSION) {
            // Formats only when arguments are passed, so a message containing % with no arguments
            // is logged as is.
            if (args != null && args.length > 0) {
                msg = String.format(msg, args);
            }
            // The version string is appended to the tag, so tags read like "privenex3.130-main".
            Log.println(priority, tag + "3.130-main", msg);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void v(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    /**
     * Logs at info level regardless of the unstable-version switch.
     */
    public static void onlineLog(String tag, String msg, Object... args) {
        if (args != null && args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.i(tag + "3.130-main", msg);
    }

    private static boolean isPropertyEnabled(String propertyName, int level) {
        boolean propertyEnabled = false;
        try {
            // isLoggable can throw, for example for overlong tags on older Android versions; the
            // catch turns that into false so the static initializers do not fail.
            propertyEnabled = Log.isLoggable(propertyName, level);
        } catch (Throwable e) {
        }
        return propertyEnabled;
    }

    public static void wqculog(String msg) {
        wqculog(true, msg);
    }

    /**
     * Writes the message to qculog's Culog, found by name, when the host carries qculog; the
     * version goes before the message when needVerison.
     */
    public static void wqculog(boolean needVerison, String msg) {
        if (DspReflectSupportUtils.isSupportQculog()) {
            try {
                Reflect.onClass("com.quaveza.perfmonitor.qculog.Culog").call("write", needVerison ? "3.130-main " + msg : msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void wqculog(Map map) {
        // Null or empty maps are dropped; others are written as one JSON object without the
        // version prefix, and any failure is ignored.
        if (map == null || map.isEmpty()) return;
        try {
            wqculog(false, new JSONObject(map).toString());
        } catch (Exception e) {

        }
    }

    public static void debug(String msg) {
        if (CoreConstant.UNSTABLE_VERSION) {
            // The exception is never thrown; printing it records the message together with the
            // caller's stack.
            Exception exception = new Exception(msg);
            exception.printStackTrace();
        }
    }
}
