package cn.privenex.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to it.
 */
public class MainThreadUtils {

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the task runs inline and finishes before this returns. From any other
        // thread, this returns before the task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
