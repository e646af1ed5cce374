/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.core.api;

public class AdError {

    private final String mCode;
    private final String mDesc;

    public AdError(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String getCode() {
        return mCode;
    }

    public String getFullErrorInfo() {
        return "code:[" + mCode + "] desc:[" + mDesc + "]";
    }
}
