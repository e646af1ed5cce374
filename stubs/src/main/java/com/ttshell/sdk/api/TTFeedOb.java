/*
 * Stand-in for the TouTiao SDK, Ob variant: only the members that TTObAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.ttshell.sdk.api;

import java.util.Collections;
import java.util.List;

/**
 * A feed, native or draw (smart video) ad, with one image of the accepted size.
 */
public class TTFeedOb extends TTOb {

    /** Image modes: a large image, a vertical video. */
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    public static final int IMAGE_MODE_VIDEO_VERTICAL = 15;

    private final String mTitle;
    private final String mDescription;
    private final List<String> mImageList;
    private final int mImageMode;

    public TTFeedOb(String requestId, String title, String description, String image, int imageMode) {
        super(requestId);
        mTitle = title;
        mDescription = description;
        mImageList = Collections.singletonList(image);
        mImageMode = imageMode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public int getImageMode() {
        return mImageMode;
    }
}
