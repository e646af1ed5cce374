/*
 * Treats null and empty alike, so callers can test a possibly null container in one call.
 */
package cn.privenex.sdk.utils;

import java.util.Map;

/**
 * Null-safe emptiness checks.
 */
public class ContainerUtils {

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
