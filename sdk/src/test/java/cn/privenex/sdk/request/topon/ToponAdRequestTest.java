/*
 * Drives ToponAdRequest with the TopOn classes present in tests, covering banner (3), interstitial
 * (2), reward video (4) and splash (6) loads, and follows each ad's callbacks into the caller's
 * event list and the reports. Reward video also runs through ToponPool, the singleton cache of a
 * preloaded reward ad that ToponPreloadAdRequest fills and the next reward request takes. An empty
 * placement id is used to make the SDK fail.
 */
package cn.privenex.sdk.request.topon;

import static cn.privenex.sdk.AdTestSupport.count;
import static cn.privenex.sdk.AdTestSupport.last;
import static cn.privenex.sdk.AdTestSupport.param;
import static cn.privenex.sdk.AdTestSupport.reportsUntil;
import static cn.privenex.sdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.privenex.sdk.AdTestSupport;
import cn.privenex.sdk.AdTestSupport.Events;
import cn.privenex.sdk.AdTestSupport.Results;
import cn.privenex.sdk.request.adcache.PreloadRequestParams;
import cn.privenex.sdk.request.network.ObserverMan;

import com.anythink.banner.api.ATBannerView;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToponAdRequestTest {

    /**
     * Caller callbacks in the order they fire, shared by every load in one test.
     */
    private final Events events = new Events();
    private final Results results = new Results();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.setUp();
        // The pool is a singleton, so clearing it keeps a reward ad cached by an earlier test from
        // being handed out here.
        ToponPool.getInstance().setCacheRewardVideoAd(null);
        // A started activity is needed to show ads and to host the banner view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ObserverMan load(int adType, String placementId) {
        ObserverMan man = results.observe(param(adType, events).build());
        ToponAdRequest request = new ToponAdRequest(man, 3000);
        request.setSlotIDItemConfigEntity(slot(placementId, 80, 100));
        request.loadAbsAd();
        // Callbacks posted while loading run only when the main looper idles, so results are read
        // after this.
        ShadowLooper.idleMainLooper();
        return man;
    }

    @Test
    public void bannerShowAndClickReachTheCallerAndCloseRemovesIt() {
        load(3, "topon-banner");
        ATBannerView banner = (ATBannerView) results.ad().getAdModel();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        parent.addView(banner);
        banner.performClick();
        banner.close();
        // close must also detach the banner from its parent, leaving it with no children.
        assertEquals(Arrays.asList("onADExposed", "onAdClick"), events.list);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void rewardVideoPlaysToTheCallerPreloadsTheNextAndTheNextRequestTakesIt() throws Exception {
        ObserverMan man = load(4, "topon-reward");
        ATRewardVideoAd ad = (ATRewardVideoAd) results.ad().getAdModel();
        ad.show(activity);
        ShadowLooper.idleMainLooper();
        // Playing runs the full reward sequence yet yields only one show report.
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onReward", "onAdClose"), events.list);
        List<Map<String, String>> reports = reportsUntil(man.getSearchid(), "dspInciteVideo");
        assertEquals(1, count(reports, "dspShow"));

        // After playback the pool holds a fresh ad, not the one shown; the next request takes
        // exactly that object and leaves the pool empty.
        ATRewardVideoAd pooled = ToponPool.getInstance().getCacheRewardVideoAd();
        assertNotSame(ad, pooled);
        load(4, "topon-reward");
        assertSame(pooled, results.ad().getAdModel());
        assertNull(ToponPool.getInstance().getCacheRewardVideoAd());
    }

    @Test
    public void failedRewardVideoDeliversNullAndReportsTheSdkCode() throws Exception {
        // An empty placement fails the load: null is delivered and the SDK's code 2002 is reported
        // as opt_error_msg.
        ObserverMan man = load(4, "");
        assertNull(results.list.get(0));
        assertEquals("2002", last(reportsUntil(man.getSearchid(), "dspError")).get("opt_error_msg"));
    }

    @Test
    public void splashIsDeliveredWithDefaultSizeAndItsEventsReachTheCaller() {
        load(6, "topon-splash");
        ATSplashAd splash = (ATSplashAd) results.ad().getAdModel();
        // No size is configured, so the splash carries 640 by 320 in its local extras.
        assertEquals(640, splash.getLocalExtra().get("key_width"));
        assertEquals(320, splash.getLocalExtra().get("key_height"));
        splash.show(activity);
        splash.click();
        assertEquals(Arrays.asList("onObShow", "onObClicked"), events.list);
    }

    @Test
    public void interstitialEventsReachTheCallerAndCloseLoadsAgain() {
        load(2, "topon-interstitial");
        ATInterstitial interstitial = (ATInterstitial) results.ad().getAdModel();
        interstitial.show(activity);
        interstitial.click();
        // Idled twice; after both passes all five callbacks have fired in order and closing has
        // triggered a second load, making two deliveries.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onInterstitialAdShow", "onInterstitialAdVideoStart", "onInterstitialAdClicked",
                "onInterstitialAdVideoEnd", "onInterstitialAdClose"), events.list);
        assertEquals(2, results.list.size());
    }

    @Test
    public void preloadFillsThePool() {
        // Preloading placement "topon-preload" for type 4 leaves an ad in the pool.
        new ToponPreloadAdRequest().loadPreloadAd(new PreloadRequestParams("topon-preload", 4));
        ShadowLooper.idleMainLooper();
        assertTrue(ToponPool.getInstance().getCacheRewardVideoAd() != null);
    }

    @Test
    public void failedPreloadIsRetriedExactlyOnce() throws Exception {
        ToponPreloadAdRequest preload = new ToponPreloadAdRequest();
        // An empty placement makes the preload fail so its retry can be observed.
        preload.loadPreloadAd(new PreloadRequestParams("", 4));
        ShadowLooper.idleMainLooper();
        Object first = Reflect.on(preload).get("mRewardVideoAd");
        // The retry is waited for in real time, polling every 50 ms for up to 30 seconds until
        // mRewardVideoAd holds a new object.
        long end = System.currentTimeMillis() + 30000;
        while (Reflect.on(preload).get("mRewardVideoAd") == first && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotSame(first, Reflect.on(preload).get("mRewardVideoAd"));
        ShadowLooper.idleMainLooper();
        // A count of 1 shows exactly one retry; the retry fails as well, so the pool stays empty.
        assertEquals(1, (int) Reflect.on(preload).get("loadRewardVideoCount"));
        assertNull(ToponPool.getInstance().getCacheRewardVideoAd());
    }
}
