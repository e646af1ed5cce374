/*
 * Answers whether optional ad and helper libraries are present in the host app, mostly by probing
 * for a known class by name. Each check keeps its answer in a static int that starts at
 * DSP_DEFAULT and becomes DSP_SUPORT or DSP_NOT_SUPORT on the first call, and later calls reuse
 * that value. isSupportDsp maps a source name to the matching check. Several checks log their
 * cached result through LogMan on every call.
 */
package cn.privenex.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

public class DspReflectSupportUtils {
    /**
     * Tri-state cache values: DSP_DEFAULT means not probed yet; the other two record the probe's
     * result.
     */
    public static final int DSP_SUPORT = 0;
    public static final int DSP_NOT_SUPORT = 1;
    public static final int DSP_DEFAULT = -1;

    private static int isSupportTouTiao = DSP_DEFAULT;
    private static int isSupportGDT = DSP_DEFAULT;
    private static int isSupportQculog = DSP_DEFAULT;
    private static int isSupportXiaomi = DSP_DEFAULT;
    private static int isSupportCpc = DSP_DEFAULT;
    private static int isSupportLottie = DSP_DEFAULT;
    private static int isSupportTopon = DSP_DEFAULT;
    private static int isSupportCpcOuter = DSP_DEFAULT;
    private static int isSupportAdMob = DSP_DEFAULT;

    /**
     * Set only when the first of the two class names is found; stays false until isSupportTouTiao
     * has run.
     */
    private static boolean isTTVfSDK = false;

    public static boolean isSupportTouTiao() {
        if (DspReflectSupportUtils.isSupportTouTiao == DSP_DEFAULT) {
            // Throwable is caught so that errors raised while loading or initializing the class
            // also count as absent, not only ClassNotFoundException.
            try {
                Class.forName("com.bykv.vk.openvk.TTVfManager");
                DspReflectSupportUtils.isSupportTouTiao = DSP_SUPORT;
                isTTVfSDK = true;
            } catch (Throwable e) {
                // Falls back to a second class name; finding it marks support without setting
                // isTTVfSDK.
                try {
                    Class.forName("com.ttshell.sdk.api.config.TTObManager");
                    DspReflectSupportUtils.isSupportTouTiao = DSP_SUPORT;
                } catch (Throwable e1) {
                    DspReflectSupportUtils.isSupportTouTiao = DSP_NOT_SUPORT;
                }
            }
        }
        // Logs on every call, not only the first, but LogMan prints only in unstable builds.
        LogMan.e(LogMan.TAG_PRIVENEX, "support tt:%d", DspReflectSupportUtils.isSupportTouTiao);
        return DspReflectSupportUtils.isSupportTouTiao == DSP_SUPORT;
    }

    public static boolean isSupportGDT() {
        if (DspReflectSupportUtils.isSupportGDT == DSP_DEFAULT) {
            try {
                Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
                DspReflectSupportUtils.isSupportGDT = DSP_SUPORT;
            } catch (Throwable e) {
                DspReflectSupportUtils.isSupportGDT = DSP_NOT_SUPORT;
            }
        }
        LogMan.e(LogMan.TAG_PRIVENEX, "support gdt:%d", DspReflectSupportUtils.isSupportGDT);
        return DspReflectSupportUtils.isSupportGDT == DSP_SUPORT;
    }

    public static boolean isSupportXiaoMi() {
        if (DspReflectSupportUtils.isSupportXiaomi == DSP_DEFAULT) {
            // Requires both an exact, case-sensitive manufacturer match and the bridge method
            // check; the result is cached like the class probes.
            DspReflectSupportUtils.isSupportXiaomi = "Xiaomi".equals(Build.MANUFACTURER) && isExistXiaoMiVersion() ? DSP_SUPORT : DSP_NOT_SUPORT;
        }
        LogMan.e(LogMan.TAG_PRIVENEX, "support xiaomi:%d", DspReflectSupportUtils.isSupportXiaomi);
        return DspReflectSupportUtils.isSupportXiaomi == DSP_SUPORT;
    }

    public static boolean isSupportAdx() {
        if (DspReflectSupportUtils.isSupportCpc == DSP_DEFAULT) {
            try {
                Class.forName("com.iclicash.advlib.core.ICliFactory");
                DspReflectSupportUtils.isSupportCpc = DSP_SUPORT;
            } catch (Throwable e) {
                DspReflectSupportUtils.isSupportCpc = DSP_NOT_SUPORT;
                // Unlike most other probes, a miss here and in isSupportAdxOuter prints a stack
                // trace, and neither result is logged through LogMan.
                e.printStackTrace();
            }
        }
        return DspReflectSupportUtils.isSupportCpc == DSP_SUPORT;
    }

    public static boolean isSupportAdxOuter() {
        if (DspReflectSupportUtils.isSupportCpcOuter == DSP_DEFAULT) {
            try {
                Class.forName("com.iclicash.advlib.api.AiClkAdManager");
                DspReflectSupportUtils.isSupportCpcOuter = DSP_SUPORT;
            } catch (Throwable e) {
                DspReflectSupportUtils.isSupportCpcOuter = DSP_NOT_SUPORT;
                e.printStackTrace();
            }
        }
        return DspReflectSupportUtils.isSupportCpcOuter == DSP_SUPORT;
    }

    public static boolean isSupportTopon() {
        if (DspReflectSupportUtils.isSupportTopon == DSP_DEFAULT) {
            try {
                Class.forName("com.anythink.core.api.ATSDK");
                DspReflectSupportUtils.isSupportTopon = DSP_SUPORT;
            } catch (Throwable e) {
                DspReflectSupportUtils.isSupportTopon = DSP_NOT_SUPORT;
            }
        }
        LogMan.e(LogMan.TAG_PRIVENEX, "support topon:%d", DspReflectSupportUtils.isSupportTopon);
        return DspReflectSupportUtils.isSupportTopon == DSP_SUPORT;
    }

    public static boolean isSupportAdmob() {
        if (DspReflectSupportUtils.isSupportAdMob == DSP_DEFAULT) {
            try {
                Class.forName("com.google.android.gms.ads.AdRequest");
                DspReflectSupportUtils.isSupportAdMob = DSP_SUPORT;
            } catch (Throwable e) {
                DspReflectSupportUtils.isSupportAdMob = DSP_NOT_SUPORT;
            }
        }
        LogMan.e(LogMan.TAG_PRIVENEX, "support admob:%d", DspReflectSupportUtils.isSupportAdMob);
        return DspReflectSupportUtils.isSupportAdMob == DSP_SUPORT;
    }

    /**
     * Looks up a public no-argument method cancelSpashAd on the bridge interface; a missing class
     * or method yields false. The answer is cached only through isSupportXiaoMi.
     */
    private static boolean isExistXiaoMiVersion() {
        boolean flag = false;
        try {
            Class<?> clazz = Class.forName("cn.privenex.bridge.api.IMultiAdRequestProxy");
            clazz.getMethod("cancelSpashAd");
            flag = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Only meaningful after isSupportTouTiao has run; before that it returns false.
     */
    public static boolean isIsTTVfSDK() {
        return isTTVfSDK;
    }

    /**
     * Unknown names, including null, return false; "lot" and "customize" need no probe and return
     * true.
     */
    public static boolean isSupportDsp(String dspName) {
        boolean isSupported = true;
        if (TextUtils.equals("gdt", dspName)) {
            isSupported = isSupportGDT();
        } else if (TextUtils.equals("toutiao", dspName)) {
            isSupported = isSupportTouTiao();
        } else if (TextUtils.equals("lot", dspName) ||
                TextUtils.equals("customize", dspName)) {
            // always supported
        } else if (TextUtils.equals("xiaomi", dspName)) {
            isSupported = isSupportXiaoMi();
        } else if (TextUtils.equals("adx", dspName)) {
            // Either of two entry classes is enough; || skips the outer probe when the first one
            // finds its class.
            isSupported = isSupportAdx() || isSupportAdxOuter();
        } else if (TextUtils.equals("topon", dspName)) {
            isSupported = isSupportTopon();
        } else if (TextUtils.equals("admob", dspName)) {
            isSupported = isSupportAdmob();
        } else {
            isSupported = false;
        }
        return isSupported;
    }

    /**
     * Checks whether the qculog library is on the classpath.
     */
    public static boolean isSupportQculog() {
        // Same tri-state cache as the other probes; LogMan.wqculog calls this before each write,
        // so after the first call it costs only a field read.
        if (DspReflectSupportUtils.isSupportQculog == DSP_DEFAULT) {
            try {
                Class.forName("com.quaveza.perfmonitor.qculog.Culog");
                DspReflectSupportUtils.isSupportQculog = DSP_SUPORT;
            } catch (Throwable e) {
                DspReflectSupportUtils.isSupportQculog = DSP_NOT_SUPORT;
            }
        }
        return DspReflectSupportUtils.isSupportQculog == DSP_SUPORT;
    }

    public static boolean isSupportLottie() {
        if (DspReflectSupportUtils.isSupportLottie == DSP_DEFAULT) {
            try {
                Class.forName("com.airbnb.lottie.LottieAnimationView");
                DspReflectSupportUtils.isSupportLottie = DSP_SUPORT;
            } catch (Throwable e) {
                DspReflectSupportUtils.isSupportLottie = DSP_NOT_SUPORT;
            }
        }
        return DspReflectSupportUtils.isSupportLottie == DSP_SUPORT;
    }
}
