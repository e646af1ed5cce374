package cn.privenex.sdk.report.bugman;

import android.util.Log;

import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.utils.ContextUtils;
import cn.privenex.sdk.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports exceptions that the SDK caught, with where they were caught and their stack trace.
 */
public class BugMan {

    public static void asyncReportException(Object where, String tag, Throwable e) {
        Map<String, Object> data = new HashMap<>();
        // Only the class name of where is sent, or an empty string when where is null.
        data.put("opt_class", where == null ? "" : where.getClass().getName());
        data.put("opt_tag", tag);
        // Log.getStackTraceString returns an empty string for a null throwable.
        data.put("opt_stack", Log.getStackTraceString(e));
        // Exception reports carry an empty search id and the number 0.
        NetUtils.AsyncRcvReport(ContextUtils.getAppContext(), new TraceRcvBean(), "exception", data);
    }
}
