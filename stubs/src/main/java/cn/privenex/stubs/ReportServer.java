/*
 * Stand-in for the report server: an HTTP server on this machine that takes the SDK's
 * form-encoded report POSTs, prints each one and keeps it for whoever waits for it.
 */
package cn.privenex.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReportServer {

    private final HttpServer mServer;
    private final BlockingQueue<Map<String, String>> mReports = new LinkedBlockingQueue<>();

    /**
     * Starts listening on 127.0.0.1 at a free port.
     */
    public ReportServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            Map<String, String> report = parse(exchange.getRequestBody());
            report.put("path", exchange.getRequestURI().getPath());
            System.out.println("report server received " + report);
            mReports.add(report);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        mServer.start();
    }

    /** The address to give the SDK, such as http://127.0.0.1:40000. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The next report received, waiting up to the given milliseconds; null if none came. */
    public Map<String, String> poll(long timeoutMillis) throws InterruptedException {
        return mReports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        mServer.stop(0);
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
