/*
 * Builds the request body on the calling thread and queues only the network send. The two public
 * entry points differ only in the path appended to the address; neither reads its context
 * argument.
 */
package cn.privenex.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.common.CoreConstant;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends reports to CoreConstant.REPORT_URL off the calling thread, as form-encoded HTTP POSTs:
 * the SDK's own traces to /rcv and the bidding SDK's DSP reports to /bidsdk. Nothing is sent
 * while the address is empty.
 */
public class NetUtils {

    private static final String TAG = "NetUtils";

    /**
     * One worker thread sends the queued reports one after another, in the order queued, so a slow
     * server delays the reports behind it.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void AsyncRcvReport(Context context, TraceRcvBean bean, String op, Map<String, ?> params) {
        send("/rcv", bean, op, params);
    }

    public static void AsyncBidsdkRcvReport(Context context, TraceRcvBean bean, String op, Map<String, ?> params) {
        send("/bidsdk", bean, op, params);
    }

    private static void send(String path, TraceRcvBean bean, String op, Map<String, ?> params) {
        // Read once here, so changing REPORT_URL later does not redirect a report that is already
        // queued.
        final String address = CoreConstant.REPORT_URL;
        if (TextUtils.isEmpty(address)) {
            return;
        }
        final StringBuilder body = new StringBuilder();
        try {
            // Body layout: op, searchid and num come first, then each param as key=value, all
            // URL-encoded as UTF-8. For example, params {a: "x y"} add "&a=x+y". Extra params
            // follow the map's iteration order, and a null value is sent as the text "null".
            body.append("op=").append(URLEncoder.encode(op, "UTF-8"))
                    .append("&searchid=").append(URLEncoder.encode(String.valueOf(bean.getSearchid()), "UTF-8"))
                    .append("&num=").append(bean.getNum());
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // Any encoding failure, such as a null op or a null params map, drops the report
            // before anything is queued.
            LogMan.e(TAG, "report not encoded: %s", e);
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Each timeout is 5000 ms, one for the connect and one for the read.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // Reading the response code waits for the server's answer. The code is only
                    // logged, so any status counts as sent.
                    LogMan.d(TAG, "report %s: %d", op, connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    // A failed send is logged and not retried.
                    LogMan.e(TAG, "report %s not sent: %s", op, e);
                }
            }
        });
    }
}
