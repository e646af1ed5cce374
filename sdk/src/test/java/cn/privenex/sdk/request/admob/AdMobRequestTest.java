/*
 * Drives AdMobRequest under Robolectric against the local report server. Each test starts with the
 * load helper, which observes results, builds the request with 3000 as its second argument, prices
 * the slot at 150 with discount 90 and idles the main looper. The tests then check what reaches
 * the observer, which listener events the caller sees, and which reports the server receives for
 * the ad's search id.
 */
package cn.privenex.sdk.request.admob;

import static cn.privenex.sdk.AdTestSupport.count;
import static cn.privenex.sdk.AdTestSupport.last;
import static cn.privenex.sdk.AdTestSupport.param;
import static cn.privenex.sdk.AdTestSupport.reportsUntil;
import static cn.privenex.sdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.privenex.sdk.AdTestSupport;
import cn.privenex.sdk.AdTestSupport.Events;
import cn.privenex.sdk.AdTestSupport.Results;
import cn.privenex.sdk.request.network.AdInfoEntity;
import cn.privenex.sdk.request.network.ObserverMan;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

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
public class AdMobRequestTest {

    private final Events events = new Events();
    private final Results results = new Results();

    @Before
    public void setUp() throws Exception {
        AdTestSupport.setUp();
    }

    private AdMobRequest load(int adType, String unitId) {
        ObserverMan man = results.observe(param(adType, events).build());
        AdMobRequest request = new AdMobRequest(man, 3000);
        request.setSlotIDItemConfigEntity(slot(unitId, 150, 90));
        request.loadAbsAd();
        // Runs the callbacks posted to the main looper; without this step, results could still be
        // empty when the test reads them.
        ShadowLooper.idleMainLooper();
        return request;
    }

    @Test
    public void rewardVideoIsDeliveredPricedFromTheSlot() {
        load(4, "admob-reward");
        AdInfoEntity ad = results.ad();
        assertTrue(ad.getAdModel() instanceof RewardedAd);
        assertEquals(150, ad.getCpm());
        // 135 is 150 with the 90 percent discount applied, as this assertion expects.
        assertEquals(135, ad.getEcpm());
    }

    @Test
    public void rewardVideoEventsReachTheCallerAndShowAndClickAreReportedOnce() throws Exception {
        load(4, "admob-reward");
        AdInfoEntity ad = results.ad();
        RewardedAd rewardedAd = (RewardedAd) ad.getAdModel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The caller must see every repeated show, click and reward, while the reports below count
        // one show and one click.
        rewardedAd.show(activity);
        rewardedAd.click();
        rewardedAd.click();
        ShadowLooper.idleMainLooper();
        rewardedAd.show(activity);
        ad.getAdRewardVideoListener().onReward(new Bundle());
        ad.getAdRewardVideoListener().onReward(new Bundle());

        assertEquals(Arrays.asList("onAdShow", "onAdClick", "onAdClick", "onAdClose", "onAdShow", "onReward", "onReward"),
                events.list);
        // Reads up to the first dspInciteVideo, which must carry the reward flag "1".
        List<Map<String, String>> reports = reportsUntil(ad.getSearchid(), "dspInciteVideo");
        assertEquals(1, count(reports, "dspShow"));
        assertEquals(1, count(reports, "dspClick"));
        assertEquals("1", last(reports).get("opt_incite_video_callback_reward"));
        // The very next report for this search id must be another dspInciteVideo, from the second
        // onReward, with nothing sent in between.
        assertEquals(1, reportsUntil(ad.getSearchid(), "dspInciteVideo").size());
    }

    @Test
    public void failedLoadDeliversNullAndLeavesNoStaleAdToReport() throws Exception {
        AdMobRequest request = load(4, "admob-reward");
        AdInfoEntity ad = results.ad();
        // An empty unit id makes the second load on the same request fail.
        request.setSlotIDItemConfigEntity(slot("", 150, 90));
        request.loadAbsAd();
        ShadowLooper.idleMainLooper();
        // Index 1 is the failed load's notification; index 0 still holds the first ad.
        assertNull(results.list.get(1));

        ((RewardedAd) ad.getAdModel()).show(Robolectric.buildActivity(Activity.class).setup().get());
        // Showing and rewarding the stale ad must produce no dspShow report. Waiting for the
        // dspInciteVideo report bounds the read.
        ad.getAdRewardVideoListener().onReward(new Bundle());
        assertEquals(0, count(reportsUntil(ad.getSearchid(), "dspInciteVideo"), "dspShow"));
    }

    @Test
    public void bannerExposureAndClickReachTheCaller() {
        load(3, "admob-banner");
        AdInfoEntity ad = results.ad();
        // Exposure is triggered through the ad's listener and the click through the view itself;
        // both must reach the caller, in that order.
        ad.getBannerADEventListener().onADExposed();
        ((AdView) ad.getAdModel()).performClick();
        assertEquals(Arrays.asList("onADExposed", "onAdClick"), events.list);
    }

    @Test
    public void bigPictureDeliversTheNativeAd() {
        // Ad type 10 with a native unit id must deliver a NativeAd as the model.
        load(10, "admob-native");
        assertTrue(results.ad().getAdModel() instanceof NativeAd);
    }
}
