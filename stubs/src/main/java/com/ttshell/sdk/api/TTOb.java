/*
 * Stand-in for the TouTiao SDK, Ob variant: only the members that TTObAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.ttshell.sdk.api;

/**
 * A loaded ad; the ads of one load share its request id.
 */
public class TTOb {

    private final String mRequestId;

    public TTOb(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
