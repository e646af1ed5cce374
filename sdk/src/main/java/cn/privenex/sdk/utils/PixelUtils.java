package cn.privenex.sdk.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class PixelUtils {

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // This is the current display width, so it swaps with the height when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
