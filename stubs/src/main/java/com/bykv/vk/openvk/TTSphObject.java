/*
 * Stand-in for the TouTiao SDK, Vf variant: only the members that TTVFAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.bykv.vk.openvk;

public class TTSphObject extends TTVfObject {

    public TTSphObject(String requestId) {
        super(requestId);
    }
}
