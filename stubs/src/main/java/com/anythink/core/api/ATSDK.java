/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.core.api;

/**
 * Its presence tells that the TopOn SDK is on the classpath.
 */
public class ATSDK {

    /**
     * Answers a load on the main looper: loaded when the placement id is set, else failed.
     */
    public static void answer(String placementId, Runnable loaded, final Failed failed) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                failed.onFailed(new AdError("2002", "placement id is empty"));
            } else {
                loaded.run();
            }
        });
    }

    /** Receives a failed load. */
    public interface Failed {
        void onFailed(AdError error);
    }
}
