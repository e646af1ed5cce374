/*
 * Drives the shared request lifecycle through TouTiaoAdRequest, with the SDK handle swapped for a
 * dynamic proxy so each test decides when and what the SDK answers. load wires a request to an
 * ObserverMan from Results, plants the proxy, starts loading and keeps the listener the proxy
 * received; answer then feeds ads to that listener. Reports are read back for the request's search
 * id with reportsUntil and last, and deliveries through results in the order they arrived.
 */
package cn.privenex.sdk.request.common;

import static cn.privenex.sdk.AdTestSupport.count;
import static cn.privenex.sdk.AdTestSupport.last;
import static cn.privenex.sdk.AdTestSupport.param;
import static cn.privenex.sdk.AdTestSupport.reportsUntil;
import static cn.privenex.sdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.privenex.bridge.api.LotAdRequestParam;
import cn.privenex.sdk.AdTestSupport;
import cn.privenex.sdk.AdTestSupport.Events;
import cn.privenex.sdk.AdTestSupport.Results;
import cn.privenex.sdk.request.admob.AdMobRequest;
import cn.privenex.sdk.request.exception.AdRequestException;
import cn.privenex.sdk.request.network.AdInfoEntity;
import cn.privenex.sdk.request.network.MultiWeighting;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.request.network.SlotIDItemConfigEntity;
import cn.privenex.sdk.request.toutiao.TouTiaoAdRequest;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoAdRequest;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The request's life, through TouTiaoAdRequest over an SDK whose answers the test gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractAdRequestTest {

    /**
     * Gathers every delivery for the request it observes; tests read list by arrival index and
     * ad() for a single AdInfoEntity.
     */
    private final Results results = new Results();
    private ObserverMan man;
    /**
     * Listener captured by the proxy; a proxied call with null arguments keeps the previous one,
     * so argument-less SDK queries do not erase it.
     */
    private Object listener;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.setUp();
    }

    private void load(LotAdRequestParam param, long timeout, SlotIDItemConfigEntity slot) {
        man = results.observe(param);
        TouTiaoAdRequest request = new TouTiaoAdRequest(man, timeout);
        request.setSlotIDItemConfigEntity(slot);
        // The field is replaced after construction and before loadAbsAd, so every SDK call made
        // while loading reaches the proxy instead of a real SDK.
        Reflect.on(request).set("mTTAdNative", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITouTiaoAdRequest.class}, (proxy, method, args) -> {
                    listener = args == null ? listener : args[1];
                    // String-returning methods get an empty string and all others null, so code
                    // that reads a string from the SDK gets a value rather than null.
                    return method.getReturnType() == String.class ? "" : null;
                }));
        request.loadAbsAd();
    }

    private void load(int adType, String dspSlotid) {
        // Shorthand for a 3000 ms timeout and a slot built with 100 and 100 as its two numbers.
        load(param(adType, new Events()).build(), 3000, slot(dspSlotid, 100, 100));
    }

    /**
     * Only valid after load, once the proxy has seen the load call and stored its listener.
     */
    private void answer(Object ads) {
        ((ITouTiaoAdRequest.AdLoadListener) listener).onAdLoad(ads);
    }

    @Test(expected = AdRequestException.class)
    public void loadWithoutRequestParamThrows() {
        // ObserverMan holds a null parameter, so loadAbsAd has no request parameter to use and
        // throws.
        new AdMobRequest(new ObserverMan(null), 3000).loadAbsAd();
    }

    @Test
    public void requestIsReportedAtStartWithThePageExtras() throws Exception {
        Bundle extra = new Bundle();
        extra.putString("adContext", "ctx");
        extra.putString("memberid", "m1");
        extra.putString("channel", "news");
        extra.putInt("page_sum", 4);
        // page_sum 4 must come back as opt_current_page "4", and the slot id as opt_dsp_slotid.
        load(param(3, new Events()).extraBundle(extra).build(), 3000, slot("dsp-1", 100, 100));
        Map<String, String> request = last(reportsUntil(man.getSearchid(), "dspRequest"));
        assertEquals("ctx", request.get("opt_ad_context"));
        assertEquals("m1", request.get("opt_memberid"));
        assertEquals("news", request.get("opt_channel"));
        assertEquals("4", request.get("opt_current_page"));
        assertEquals("dsp-1", request.get("opt_dsp_slotid"));
    }

    @Test
    public void noAnswerInTimeIsReportedAndFlagsTheLateResponse() throws Exception {
        load(param(3, new Events()).build(), 2000, slot("dsp-1", 100, 100));
        // Advancing the main looper by the full 2000 ms fires the timeout posted at load, whose
        // report echoes the 2000 as opt_block_time.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("2000", last(reportsUntil(man.getSearchid(), "dspTimeout")).get("opt_block_time"));
        // An answer after the timeout is still reported as a response, but carries opt_timeout
        // "1".
        answer(Collections.singletonList("late ad"));
        assertEquals("1", last(reportsUntil(man.getSearchid(), "dspResponse")).get("opt_timeout"));
    }

    @Test
    public void answerInTimeCancelsTheTimeout() throws Exception {
        load(param(3, new Events()).build(), 2000, slot("dsp-1", 100, 100));
        // Answering before the 2000 ms pass, then idling 3000 ms, must produce no timeout report;
        // the later onError only serves as the event reportsUntil stops at.
        answer(Collections.singletonList("ad"));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        ((ITouTiaoAdRequest.AdLoadListener) listener).onError(1, "after");
        List<Map<String, String>> reports = reportsUntil(man.getSearchid(), "dspError");
        assertEquals(0, count(reports, "dspTimeout"));
        assertEquals(1, count(reports, "dspResponse"));
    }

    @Test
    public void eachAdIsPricedAndWeightedByTheFirstRangeThatHoldsItsPrice() {
        // With price 155 and 90, the expected ecpm is 155 * 90 / 100 = 139.5, truncated to 139.
        SlotIDItemConfigEntity slot = slot("dsp-1", 155, 90);
        // 155 misses 0–100 and fits both 150–200 and 150–300; the first, with 1200, wins and gives
        // weight 1.2, not 1.5.
        slot.setWeightingList(Arrays.asList(new MultiWeighting(0, 100, 900), new MultiWeighting(150, 200, 1200),
                new MultiWeighting(150, 300, 1500)));
        load(param(3, new Events()).build(), 3000, slot);
        answer(Collections.singletonList("ad"));
        AdInfoEntity ad = results.ad();
        assertEquals(155, ad.getCpm());
        assertEquals(139, ad.getEcpm());
        assertEquals(1.2f, ad.getWeightingValue(), 0.0001f);

        // Once no range holds 155, the weight falls back to 1.0 on the next answer.
        slot.setWeightingList(Collections.singletonList(new MultiWeighting(0, 100, 900)));
        answer(Collections.singletonList("ad"));
        assertEquals(1.0f, results.ad().getWeightingValue(), 0.00001f);
    }

    @Test
    public void listIsSplitIntoOneEntityPerAdExceptForSpecialSlotsAndTypesFiveAndEight() {
        List<String> ads = Arrays.asList("a", "b", "c");
        load(3, "dsp-1");
        answer(ads);
        // An ordinary slot turns three ads into three entities inside one delivered list.
        assertEquals(3, ((List<?>) results.list.get(0)).size());

        // For the first special slot id, and for ad types 5 and 8 below, the whole list stays the
        // single entity's model, the very same object.
        load(3, AbstractAdRequest.SPECIAL_SLOTID.get(0));
        answer(ads);
        assertSame(ads, results.ad().getAdModel());
        for (int adType : new int[]{5, 8}) {
            load(adType, "dsp-1");
            answer(ads);
            assertSame(ads, results.ad().getAdModel());
        }
    }

    @Test
    public void entityPassesUnchangedEmptyListPostsEmptyAndFailurePostsNull() {
        AdInfoEntity entity = new AdInfoEntity();
        load(3, "dsp-1");
        // An AdInfoEntity answer is delivered as is, an empty list arrives as an empty list at
        // index 1, and onError delivers null at index 2.
        answer(entity);
        assertSame(entity, results.ad());
        answer(new ArrayList<>());
        assertTrue(((List<?>) results.list.get(1)).isEmpty());
        ((ITouTiaoAdRequest.AdLoadListener) listener).onError(3, "no fill");
        assertNull(results.list.get(2));
    }
}
