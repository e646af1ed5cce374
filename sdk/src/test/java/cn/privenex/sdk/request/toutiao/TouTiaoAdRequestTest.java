/*
 * Runs TouTiaoAdRequest against both TouTiao SDK variants on the test classpath for feed (3),
 * native (1), smart video (7), reward video (4) and splash (6) loads. Before each load useVariant
 * resets the detection flags in DspReflectSupportUtils, triggers detection for the Vf case, and
 * returns the package prefix the delivered model classes must start with. load builds a new
 * Results each time, so results and ads() always refer to the latest load; loadThree checks the
 * per-ad entities and response reports shared by the list-type tests.
 */
package cn.privenex.sdk.request.toutiao;

import static cn.privenex.sdk.AdTestSupport.last;
import static cn.privenex.sdk.AdTestSupport.param;
import static cn.privenex.sdk.AdTestSupport.reportsUntil;
import static cn.privenex.sdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.privenex.sdk.AdTestSupport;
import cn.privenex.sdk.AdTestSupport.Events;
import cn.privenex.sdk.AdTestSupport.Results;
import cn.privenex.sdk.common.CoreConstant;
import cn.privenex.sdk.request.network.AdInfoEntity;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.request.network.SlotIDItemConfigEntity;
import cn.privenex.sdk.utils.DspReflectSupportUtils;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoAdRequest;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/**
 * Each load runs through the Ob variant, then through the Vf variant once it is detected.
 */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdRequestTest {

    /**
     * false selects Ob and true Vf; each test loops over both.
     */
    private static final boolean[] VARIANTS = {false, true};

    private Results results;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.setUp();
    }

    /** Ob until detection runs; detection finds the Vf SDK, which is on the classpath too. */
    private static String useVariant(boolean vf) {
        // Resetting isSupportTouTiao to its default makes the next isSupportTouTiao call detect
        // again, while isTTVfSDK starts off.
        Reflect.onClass(DspReflectSupportUtils.class).set("isTTVfSDK", false)
                .set("isSupportTouTiao", DspReflectSupportUtils.DSP_DEFAULT);
        if (vf) {
            // This call performs the detection, so for Vf it must run before the load.
            assertTrue(DspReflectSupportUtils.isSupportTouTiao());
        }
        return vf ? "com.bykv.vk.openvk." : "com.ttshell.sdk.api.";
    }

    private ObserverMan load(int adType, SlotIDItemConfigEntity slot) {
        // A fresh Results per load keeps deliveries of the previous load out of results.list.
        results = new Results();
        ObserverMan man = results.observe(param(adType, new Events()).build());
        TouTiaoAdRequest request = new TouTiaoAdRequest(man, 3000);
        request.setSlotIDItemConfigEntity(slot);
        request.loadAbsAd();
        // Lets the SDK callbacks posted during loading run before the test inspects results.
        ShadowLooper.idleMainLooper();
        return man;
    }

    @SuppressWarnings("unchecked")
    private List<AdInfoEntity> ads() {
        // First delivery cast to a list of entities; valid only after a list-type load.
        return (List<AdInfoEntity>) results.list.get(0);
    }

    /** Loads three ads and checks one entity and one response report per ad. */
    private List<Map<String, String>> loadThree(int adType, String sdkPackage) throws Exception {
        SlotIDItemConfigEntity slot = slot("tt-list", 60, 100);
        // Asks for three ads so each list test sees three entities.
        slot.setAdCount(3);
        ObserverMan man = load(adType, slot);
        assertEquals(3, ads().size());
        assertTrue(ads().get(2).getAdModel().getClass().getName().startsWith(sdkPackage));
        List<Map<String, String>> reports = reportsUntil(man.getSearchid(), "dspResponse");
        // Each further reportsUntil call adds the next response report, so the last three entries
        // are the per-ad responses checked below.
        for (int i = 0; i < 2; i++) {
            reports.add(last(reportsUntil(man.getSearchid(), "dspResponse")));
        }
        for (Map<String, String> response : reports.subList(reports.size() - 3, reports.size())) {
            // Every ad's response reports the batch size, 3.
            assertEquals("3", response.get("opt_response_num"));
        }
        return reports;
    }

    @Test
    public void feedDeliversEveryAdWithNativeReportsAtTheDefaultSize() throws Exception {
        for (boolean vf : VARIANTS) {
            // The last report belongs to the third ad: title "tt-list ad 3" and a 640x320 image,
            // the default size for feed.
            Map<String, String> response = last(loadThree(3, useVariant(vf)));
            assertEquals("3", response.get("opt_material_type"));
            assertEquals("tt-list ad 3", response.get("opt_Title"));
            assertEquals("tt-list/3_640x320.jpg", response.get("opt_imageList"));
            // Read by reflection because the model class differs between the two variants.
            assertEquals(Reflect.on(ads().get(2).getAdModel()).call("getRequestId").get(), response.get("dsp_request_id"));
        }
    }

    @Test
    public void smartVideoDeliversEveryAdAtThePortraitDefaultSize() throws Exception {
        for (boolean vf : VARIANTS) {
            Map<String, String> response = last(loadThree(7, useVariant(vf)));
            // Smart video reports material type 15 and a portrait 1080x1920 image.
            assertEquals("15", response.get("opt_material_type"));
            assertEquals("tt-list/3_1080x1920.jpg", response.get("opt_imageList"));
        }
    }

    @Test
    public void nativePassesTheAdTypeToTheSdk() throws Exception {
        for (boolean vf : VARIANTS) {
            // The description "type 1 ad" shows the ad type 1 reached the SDK.
            assertEquals("type 1 ad", last(loadThree(1, useVariant(vf))).get("opt_Description"));
        }
    }

    @Test
    public void rewardVideoIsDeliveredWhenCachedAndRecordsTheSdkVersion() throws Exception {
        for (boolean vf : VARIANTS) {
            String sdkPackage = useVariant(vf);
            ObserverMan man = load(4, slot("tt-reward", 60, 100));
            assertTrue(results.ad().getAdModel().getClass().getName().startsWith(sdkPackage));
            // The load stores the active variant's version string in
            // CoreConstant.TOUTIAO_SDK_VERSION.
            assertEquals(vf ? "4.0.1.2-vf" : "3.9.0.5-ob", CoreConstant.TOUTIAO_SDK_VERSION);
            Map<String, String> response = last(reportsUntil(man.getSearchid(), "dspResponse"));
            assertEquals("12", response.get("opt_material_type"));
            // Reward responses report material type 12 and carry no title.
            assertFalse(response.containsKey("opt_Title"));
        }
    }

    @Test
    public void splashIsDeliveredOnLoadAndNullWithAnErrorReportOnError() throws Exception {
        for (boolean vf : VARIANTS) {
            String sdkPackage = useVariant(vf);
            load(6, slot("tt-splash", 60, 100));
            assertTrue(results.ad().getAdModel().getClass().getName().startsWith(sdkPackage));
            // An empty slot id makes the SDK fail: null is delivered and the SDK's code and
            // message land in opt_error_msg.
            ObserverMan man = load(6, slot("", 60, 100));
            assertNull(results.list.get(0));
            assertEquals("ErrorCode:40006 ErrorMsg:code id is empty",
                    last(reportsUntil(man.getSearchid(), "dspError")).get("opt_error_msg"));
        }
    }

    @Test
    public void rewardVideoCachedBeforeLoadedDeliversNullWithAnErrorReport() throws Exception {
        results = new Results();
        ObserverMan man = results.observe(param(4, new Events()).build());
        TouTiaoAdRequest request = new TouTiaoAdRequest(man, 3000);
        request.setSlotIDItemConfigEntity(slot("tt-reward", 60, 100));
        // The proxy fires onRdVideoCached inside loadRewardVideoAd with no loaded ad before it, so
        // the request has no ad object; the callback runs synchronously, so no looper idle is
        // needed before checking the null delivery and the -1 error report.
        Reflect.on(request).set("mTTAdNative", java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITouTiaoAdRequest.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadRewardVideoAd")) {
                        ((ITouTiaoAdRequest.RdVideoAdListener) args[1]).onRdVideoCached();
                    }
                    return method.getReturnType() == String.class ? "" : null;
                }));
        request.loadAbsAd();
        assertNull(results.list.get(0));
        assertEquals("ErrorCode:-1 ErrorMsg:TTRewardVideoOb null",
                last(reportsUntil(man.getSearchid(), "dspError")).get("opt_error_msg"));
    }
}
