package cn.privenex.sdk.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Joins the list with ","; a null list gives "".
     */
    public static String splitList(List<String> list) {
        // An empty list also gives "". Items are not escaped, so an item that contains "," cannot
        // be split back out.
        return list == null ? "" : TextUtils.join(",", list);
    }
}
