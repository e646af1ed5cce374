package cn.privenex.sdk.report;

import java.util.Random;

/**
 * Samples the block-time traces: one call in a hundred gets 1 and is reported.
 */
public class BlockReportUtil {

    private static final Random sRandom = new Random();

    public static int getConfigRandom() {
        // nextInt(100) gives 0 to 99, so the result runs from 1 to 100 and is 1 in about one call
        // of a hundred.
        return sRandom.nextInt(100) + 1;
    }
}
