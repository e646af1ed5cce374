/*
 * Each test's @Before calls setUp. The report server is created on the first call and kept in a
 * static field for later tests, and each call points CoreConstant.REPORT_URL at it before
 * initialising ContextUtils with the Robolectric application. A test builds a request with param
 * and slot, observes its results through Results and records listener events in Events. It then
 * reads the server's reports for one search id with reportsUntil and inspects them with count and
 * last.
 */
package cn.privenex.sdk;

import android.os.Bundle;

import cn.privenex.bridge.api.LotAdRequestParam;
import cn.privenex.sdk.common.CoreConstant;
import cn.privenex.sdk.request.network.AdInfoEntity;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.request.network.SlotIDItemConfigEntity;
import cn.privenex.sdk.utils.ContextUtils;
import cn.privenex.stubs.ReportServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * What every request test does as the host app: the SDK gets its context and a report address on
 * this machine; requests are observed, and the caller's listener events and reports are recorded.
 */
public class AdTestSupport {

    private static ReportServer sServer;

    public static void setUp() throws Exception {
        // Because the server is shared across tests, reports from an earlier test may still
        // arrive; reportsUntil filters by search id for that reason.
        if (sServer == null) {
            sServer = new ReportServer();
        }
        // Set again on every call, so each test's reports go to the local server whatever an
        // earlier test left in the field.
        CoreConstant.REPORT_URL = sServer.getUrl();
        ContextUtils.init(RuntimeEnvironment.getApplication());
    }

    public static SlotIDItemConfigEntity slot(String dspSlotid, int configCpm, int discount) {
        SlotIDItemConfigEntity slot = new SlotIDItemConfigEntity();
        slot.setSlotid(dspSlotid);
        // configCpm is written as a field, while the slot id and discount go through setters. In
        // AdMobRequestTest, cpm 150 with discount 90 is expected to give an eCPM of 135.
        slot.configCpm = configCpm;
        slot.setDiscount(discount);
        return slot;
    }

    /** A request of the given type, with every listener recording into events. */
    public static LotAdRequestParam.Builder param(int adType, Events events) {
        // The same Events object is registered as all four listener types. Whichever type the
        // request calls, the names land in one list in call order, under a fixed host slot id.
        return new LotAdRequestParam.Builder().adslotID("host-slot").adType(adType)
                .bannerADEventListener(events).adRewardVideoListener(events)
                .splashEventListener(events).interstitialADEventListener(events);
    }

    /**
     * The reports of one search id, in the order sent, up to and including the first with the
     * given event; reports of other requests are passed over.
     */
    public static List<Map<String, String>> reportsUntil(String searchid, String event) throws InterruptedException {
        List<Map<String, String>> reports = new ArrayList<>();
        // One ten-second deadline covers the whole wait; each poll is given only the time that is
        // left.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Map<String, String> report = sServer.poll(end - System.currentTimeMillis());
            // Reports with another search id, or with none, are taken off the server and
            // discarded, so a later call cannot see them.
            if (report != null && searchid.equals(report.get("searchid"))) {
                reports.add(report);
                // Returns at the first matching event; later reports stay on the server for the
                // next call.
                if (event.equals(report.get("opt_event"))) {
                    return reports;
                }
            }
        }
        // Fails with the reports collected so far, so the message shows which events did arrive.
        throw new AssertionError("no " + event + " report after " + reports);
    }

    public static Map<String, String> last(List<Map<String, String>> reports) {
        // Throws if the list is empty; reportsUntil never returns an empty list, since it returns
        // only after adding a match.
        return reports.get(reports.size() - 1);
    }

    public static int count(List<Map<String, String>> reports, String event) {
        int n = 0;
        for (Map<String, String> report : reports) {
            // event.equals is used, so a report without opt_event simply does not count.
            n += event.equals(report.get("opt_event")) ? 1 : 0;
        }
        return n;
    }

    /** Keeps every result that the request hands on. */
    public static class Results implements Observer {
        /**
         * Holds each notification in order. The AdMob test expects a null entry here when a load
         * fails.
         */
        public final List<Object> list = new ArrayList<>();

        public ObserverMan observe(LotAdRequestParam param) {
            // A fresh ObserverMan is made for each request, and this Results is its only observer.
            ObserverMan man = new ObserverMan(param);
            man.addObserver(this);
            return man;
        }

        @Override
        public void update(Observable o, Object arg) {
            list.add(arg);
        }

        /** The only ad of the last result. */
        @SuppressWarnings("unchecked")
        public AdInfoEntity ad() {
            // Casts the last notification to a list of ads. If the last notification was null, as
            // after a failed load, size() throws NullPointerException.
            List<AdInfoEntity> ads = (List<AdInfoEntity>) list.get(list.size() - 1);
            if (ads.size() != 1) {
                throw new AssertionError("ads: " + ads.size());
            }
            return ads.get(0);
        }
    }

    /** Records the names of the caller's listener events. */
    public static class Events implements LotAdRequestParam.BannerADEventListener,
            LotAdRequestParam.ADRewardVideoListener, LotAdRequestParam.SplashEventListener,
            LotAdRequestParam.InterstitialADEventListener {
        /**
         * Both onAdClick overloads record the same name, so the list does not tell a bare click
         * from a click with a bundle.
         */
        public final List<String> list = new ArrayList<>();

        public void onAdClick() { list.add("onAdClick"); }
        public void onADExposed() { list.add("onADExposed"); }
        /**
         * Messages and bundles are dropped; only the event names are kept.
         */
        public void onAdFailed(String msg) { list.add("onAdFailed"); }
        public void onAdShow(Bundle bundle) { list.add("onAdShow"); }
        public void onAdClick(Bundle bundle) { list.add("onAdClick"); }
        public void onAdClose(Bundle bundle) { list.add("onAdClose"); }
        public void onReward(Bundle bundle) { list.add("onReward"); }
        public void onVideoComplete(Bundle bundle) { list.add("onVideoComplete"); }
        public void onVideoError(Bundle bundle) { list.add("onVideoError"); }
        public void onObShow() { list.add("onObShow"); }
        public void onObClicked() { list.add("onObClicked"); }
        public void onInterstitialAdClicked() { list.add("onInterstitialAdClicked"); }
        public void onInterstitialAdShow() { list.add("onInterstitialAdShow"); }
        public void onInterstitialAdClose() { list.add("onInterstitialAdClose"); }
        public void onInterstitialAdVideoStart() { list.add("onInterstitialAdVideoStart"); }
        public void onInterstitialAdVideoEnd() { list.add("onInterstitialAdVideoEnd"); }
        public void onInterstitialAdVideoError(String msg) { list.add("onInterstitialAdVideoError"); }
    }
}
