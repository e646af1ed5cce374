package cn.privenex.sdk.request.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one Handler on which requests are timed out.
 */
public class MultiNetUtils {

    private static Handler sHandler;

    /**
     * Synchronized so two first calls still create only one Handler, bound to the main looper.
     */
    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
