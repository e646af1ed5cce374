/*
 * Stand-in for the TouTiao SDK, Ob variant: only the members that TTObAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.ttshell.sdk.api;

public class TTSplashOb extends TTOb {

    public TTSplashOb(String requestId) {
        super(requestId);
    }
}
