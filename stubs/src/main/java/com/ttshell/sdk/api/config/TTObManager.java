/*
 * Stand-in for the TouTiao SDK, Ob variant: only the members that TTObAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.ttshell.sdk.api.config;

import android.content.Context;

import com.ttshell.sdk.api.TTObNative;

public class TTObManager {

    public static TTObNative createObNative(Context context) {
        return new TTObNative();
    }

    public static String getSDKVersion() {
        return "3.9.0.5-ob";
    }
}
