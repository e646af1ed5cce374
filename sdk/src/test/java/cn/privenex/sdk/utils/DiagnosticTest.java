/*
 * Tests Diagnostic: the text dump from getAll with device, SDK and app sections plus an ad section
 * when extra entries are passed, debug data drawn from an AdsObject, the key-value dump format,
 * the gzipped Base64 copy to the clipboard, the runtime activity list and root detection. setUp
 * clears the singleton so each test gets an instance bound to that test's Robolectric application.
 */
package cn.privenex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;

import cn.privenex.sdk.bean.response.AdsObject;
import cn.privenex.sdk.common.CoreConstant;
import cn.privenex.sdk.common.SdkVersion;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticTest {

    private Application app;
    private Diagnostic diagnostic;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application, and a cached instance would still hold
        // the previous one.
        Reflect.onClass(Diagnostic.class).set("instance", null);
        diagnostic = Diagnostic.getInstance(app);
    }

    /**
     * Undoes the encoding under test: Base64 decode, gzip inflate, then UTF-8 text.
     */
    private static String gunzip(String base64) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void getAllHasDeviceSdkAndAppSectionsAndAnAdSectionOnlyForAnAddon() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so the dump's NETTYPE line reads WIFI.
        Reflect.on(wifi).set("mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ContextUtils.init(app);
        SdkVersion.shellVersion = "5.0.3.000";

        String all = diagnostic.getAll();
        // IMEI and IMSI come out empty, while the ANDROIDID, network type and root lines follow in
        // this order.
        assertTrue(all.contains("IMEI: \nIMSI: \nANDROIDID: android-1\nNETTYPE: WIFI\nROOTED: " + Diagnostic.isDeviceRoot()));
        // The version, lifetime id and feature flag list must appear as one contiguous block.
        assertTrue(all.contains("CORE_VER: 3.130-main\nBS_VER: 5.0.3.000\nLIFETIME_ID: " + CoreConstant.LIFETIME_ID
                + "\nFEATUREFLAG: lot,customize,gdt,toutiao,xiaomi,adx,topon,admob\n"));
        assertTrue(all.contains("PKGNAME: " + app.getPackageName() + "\n"));
        assertTrue(all.endsWith("==== END APP INFORMATION ====\n"));
        // Extra entries add an AD INFORMATION section after the app section, with keys
        // upper-cased.
        assertTrue(diagnostic.getAll(Collections.singletonMap("slot", "s1"))
                .endsWith("==== BEGIN AD INFORMATION ====\nSLOT: s1\n\n==== END AD INFORMATION ===="));
    }

    @Test
    public void debugDataClearsTheTrackingAndKeepsWhatCameBeforeAMissingMaterial() {
        AdsObject.NativeMaterial material = new AdsObject.NativeMaterial();
        material.clk.add("http://click");
        material.imp.add("http://imp");
        material.common_body = "body";
        material.user_id = 42;
        // Identity fields are copied out, while the click and impression lists and common_body are
        // blanked in the serialized adsObject.
        Map<String, String> data = diagnostic.createDebugData(new AdsObject("sid", 7, "exp", material));
        assertEquals("sid", data.get("iclicashsid"));
        assertEquals("7", data.get("ideaid"));
        assertEquals("42", data.get("userid"));
        assertEquals("exp", data.get("expfeat"));
        assertTrue(data.get("adsObject").contains("\"clk\":[],\"imp\":[],\"common_body\":\"\""));

        // A missing material, or a null AdsObject, yields an empty map.
        assertTrue(diagnostic.createDebugData(new AdsObject("sid", 7, "exp", null)).isEmpty());
        assertTrue(diagnostic.createDebugData(null).isEmpty());
    }

    @Test
    public void dumpSkipsEmptyEntriesAndIndentsTheAdsObject() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("ideaid", "7");
        // Entries with an empty key or empty value are dropped, keys are upper-cased, and the
        // adsObject JSON is pretty-printed with tabs.
        map.put("", "no key");
        map.put("userid", "");
        map.put("adsObject", "{\"a\":[1,2]}");
        assertEquals("IDEAID: 7\nADSOBJECT: \n{\n\t\"a\":\t[\n\t\t1,\n\t\t2\n\t]\n}\n", diagnostic.mapToKeyValueDump(map));
    }

    @Test
    public void copyPutsTheGzippedDumpOnTheClipboard() throws Exception {
        Map<String, String> addon = Collections.singletonMap("slot", "s1");
        // The copy reports success, labels the clip "sysinfo" and stores getAll(addon) gzipped and
        // Base64-encoded.
        assertTrue(diagnostic.getAllAndCopyToClipBoard(addon));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sysinfo", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals(diagnostic.getAll(addon), gunzip(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
    }

    @Test
    public void activitiesAreListedGzippedOrEmptyWhenThereAreNone() throws Exception {
        // With no activities declared, the list is an empty string rather than encoded data.
        assertEquals("", diagnostic.getAllActivityFromRuntime());
        ActivityInfo[] activities = {new ActivityInfo(), new ActivityInfo(), new ActivityInfo()};
        for (ActivityInfo activity : activities) {
            activity.applicationInfo = app.getApplicationInfo();
        }
        // The middle activity has no name and is skipped; names are joined with a trailing "|"
        // after each.
        activities[0].name = "a.Main";
        activities[2].name = "a.Detail";
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).activities = activities;
        assertEquals("a.Main|a.Detail|", gunzip(diagnostic.getAllActivityFromRuntime()));
    }

    @Test
    public void deviceIsRootedWhenAnExecutableSuIsOnThePath() {
        // The expectation is computed on the host the same way: an executable su in any PATH
        // directory.
        boolean su = Arrays.stream(System.getenv("PATH").split(":")).anyMatch(dir -> new File(dir, "su").canExecute());
        assertEquals(su, Diagnostic.isDeviceRoot());
    }
}
