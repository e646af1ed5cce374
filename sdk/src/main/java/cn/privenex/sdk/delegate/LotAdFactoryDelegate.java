package cn.privenex.sdk.delegate;

/**
 * The DSPs this SDK can request, by the names DspReflectSupportUtils.isSupportDsp knows.
 */
public class LotAdFactoryDelegate {

    /**
     * The names are lower case, like the example's -Ddsp values admob, topon and toutiao.
     */
    public static final String[] NSDK_SUPPORT_FEATURE = {
            "lot", "customize", "gdt", "toutiao", "xiaomi", "adx", "topon", "admob"};
}
