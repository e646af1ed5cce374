/*
 * Checks that LogMan writes to logcat only when CoreConstant.UNSTABLE_VERSION is set, except
 * onlineLog, which always writes. Messages are formatted only when arguments are given, and each
 * tag gets "3.130-main" appended. qculog receives strings with that prefix and maps as JSON.
 */
package cn.privenex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import cn.privenex.sdk.common.CoreConstant;

import com.quaveza.perfmonitor.qculog.Culog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogManTest {

    /**
     * UNSTABLE_VERSION is a shared static, so it is reset here; otherwise the next test's first
     * "hidden" assertion could fail.
     */
    @After
    public void tearDown() {
        CoreConstant.UNSTABLE_VERSION = false;
    }

    @Test
    public void logsOnlyInUnstableVersionsAndFormatsOnlyWithArgs() {
        LogMan.e("t", "hidden %d", 1);
        assertTrue(ShadowLog.getLogsForTag("t3.130-main").isEmpty());

        CoreConstant.UNSTABLE_VERSION = true;
        LogMan.e("t", "shown %d", 1);
        // With no arguments the text is logged as is; passing "100%" through String.format would
        // throw on the trailing '%'.
        LogMan.d("t", "100%");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("t3.130-main");
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("shown 1", logs.get(0).msg);
        assertEquals("100%", logs.get(1).msg);

        CoreConstant.UNSTABLE_VERSION = false;
        // onlineLog writes even though the flag is now false.
        LogMan.onlineLog("o", "online %s", "x");
        assertEquals("online x", ShadowLog.getLogsForTag("o3.130-main").get(0).msg);
    }

    @Test
    public void qculogGetsTheVersionedMessageAndMapsAsJson() {
        // Culog keeps lines from earlier tests, so only lines after this count are compared.
        int before = Culog.lines().size();
        LogMan.wqculog("hello");
        LogMan.wqculog(Collections.singletonMap("k", "v"));
        // An empty or null map adds no line, so exactly two lines are expected below.
        LogMan.wqculog(Collections.emptyMap());
        LogMan.wqculog((java.util.Map) null);
        List<String> lines = Culog.lines();
        assertEquals(Arrays.asList("3.130-main hello", "{\"k\":\"v\"}"), lines.subList(before, lines.size()));
    }
}
