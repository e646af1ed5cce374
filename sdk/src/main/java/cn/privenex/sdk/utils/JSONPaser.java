/*
 * Serialises any object to JSON through one shared Gson instance, which Gson allows to be used
 * from several threads.
 */
package cn.privenex.sdk.utils;

import com.google.gson.Gson;

/**
 * JSON through Gson.
 */
public class JSONPaser {

    private static final Gson sGson = new Gson();

    public static String toJSONString(Object object) {
        return sGson.toJson(object);
    }
}
