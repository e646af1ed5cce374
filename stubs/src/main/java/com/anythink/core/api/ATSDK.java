/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.core.api;

import cn.privenex.stubs.Loads;

/**
 * Its presence tells that the TopOn SDK is on the classpath.
 */
public class ATSDK {

    /**
     * Answers a load on the main looper: loaded when the placement id is set, else failed.
     */
    public static void answer(String placementId, Runnable loaded, final Failed failed) {
        Loads.answer(placementId, loaded, () -> failed.onFailed(new AdError("2002", "placement id is empty")));
    }

    /** Receives a failed load. */
    public interface Failed {
        void onFailed(AdError error);
    }
}
