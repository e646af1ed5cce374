/*
 * Checks that DspReflectSupportUtils answers for each ad network according to what the test
 * classpath holds, and that each answer is kept in a static field that is read before probing.
 */
package cn.privenex.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joor.Reflect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DspReflectSupportUtilsTest {

    @Test
    public void dspIsSupportedWhenItsSdkIsOnTheClasspath() {
        for (String dsp : new String[]{"lot", "customize", "admob", "topon", "toutiao"}) {
            assertTrue(dsp, DspReflectSupportUtils.isSupportDsp(dsp));
        }
        // The null entry requires isSupportDsp to return false for a null name instead of
        // throwing.
        for (String dsp : new String[]{"gdt", "adx", "xiaomi", "unknown", null}) {
            assertFalse(dsp, DspReflectSupportUtils.isSupportDsp(dsp));
        }
    }

    @Test
    public void eachProbeIsCached() {
        assertFalse(DspReflectSupportUtils.isSupportDsp("gdt"));
        // Setting the cached field by hand flips the next "gdt" answer to true, which shows the
        // cache is read before the classpath is probed again.
        Reflect.onClass(DspReflectSupportUtils.class).set("isSupportGDT", DspReflectSupportUtils.DSP_SUPORT);
        assertTrue(DspReflectSupportUtils.isSupportDsp("gdt"));
        // The field is static and outlives this test, so it goes back to DSP_DEFAULT.
        Reflect.onClass(DspReflectSupportUtils.class).set("isSupportGDT", DspReflectSupportUtils.DSP_DEFAULT);
    }
}
