package cn.privenex.sdk.request.network;

/**
 * A weighting for prices in [rangeStart, rangeEnd]; the weighting is in thousandths, so 1200
 * means 1.2.
 */
public class MultiWeighting {

    private final int mRangeStart;
    private final int mRangeEnd;
    private final int mWeighting;

    /**
     * Values are stored as given; nothing here checks that rangeStart is at most rangeEnd or that
     * the weighting is positive.
     */
    public MultiWeighting(int rangeStart, int rangeEnd, int weighting) {
        mRangeStart = rangeStart;
        mRangeEnd = rangeEnd;
        mWeighting = weighting;
    }

    public int getRangeStart() {
        return mRangeStart;
    }

    public int getRangeEnd() {
        return mRangeEnd;
    }

    public int getWeighting() {
        return mWeighting;
    }
}
