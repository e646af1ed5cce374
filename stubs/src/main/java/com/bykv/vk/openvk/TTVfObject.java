/*
 * Stand-in for the TouTiao SDK, Vf variant: only the members that TTVFAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.bykv.vk.openvk;

/**
 * A loaded ad; the ads of one load share its request id.
 */
public class TTVfObject {

    private final String mRequestId;

    public TTVfObject(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
