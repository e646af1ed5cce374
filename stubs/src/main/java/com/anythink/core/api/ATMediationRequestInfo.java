/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.core.api;

/**
 * A fallback network for splash loads; none is used here.
 */
public abstract class ATMediationRequestInfo {
}
