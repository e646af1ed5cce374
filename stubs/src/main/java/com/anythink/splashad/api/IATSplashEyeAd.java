/*
 * Stand-in for the TopOn (AnyThink) SDK: only the members that the SDK calls, loading on the
 * main looper; an empty placement id fails to load.
 */
package com.anythink.splashad.api;

/**
 * The small view a splash may leave on screen after it is dismissed; none here.
 */
public interface IATSplashEyeAd {
}
