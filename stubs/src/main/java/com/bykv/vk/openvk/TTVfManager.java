/*
 * Stand-in for the TouTiao SDK, Vf variant: only the members that TTVFAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {

    public static TTVfNative createVfNative(Context context) {
        return new TTVfNative();
    }

    public static String getSDKVersion() {
        return "4.0.1.2-vf";
    }
}
