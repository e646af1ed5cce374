/*
 * Stand-in for the TouTiao SDK, Vf variant: only the members that TTVFAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.bykv.vk.openvk;

public class TTRdVideoObject extends TTVfObject {

    public TTRdVideoObject(String requestId) {
        super(requestId);
    }
}
