/*
 * Stand-in for the TouTiao SDK, Ob variant: only the members that TTObAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.ttshell.sdk.api;

public class TTRewardVideoOb extends TTOb {

    public TTRewardVideoOb(String requestId) {
        super(requestId);
    }
}
