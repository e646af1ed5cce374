/*
 * Part of the ad SDK stand-ins: how each of them answers a load.
 */
package cn.privenex.stubs;

import android.os.Handler;
import android.os.Looper;

public class Loads {

    /**
     * Answers a load on the main looper: loaded when the id is set, else failed.
     */
    public static void answer(String id, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) {
                failed.run();
            } else {
                loaded.run();
            }
        });
    }
}
