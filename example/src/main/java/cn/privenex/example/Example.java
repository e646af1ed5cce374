/*
 * Runs one ad request end to end under Robolectric. System properties pick the DSP, ad type and
 * slot, and a local ReportServer's address replaces CoreConstant.REPORT_URL so that this run's
 * reports go there. The SDK's process-wide state (context, shell version, media id) is set before
 * the request starts. A single dynamic proxy stands in for every listener of the
 * LotAdRequestParam, while an observer on the ObserverMan collects the delivered AdInfoEntity
 * list. After the request loads and the main looper drains, each delivered ad is shown, reports
 * are polled until one comes back empty, and the Diagnostic dump is printed.
 */
package cn.privenex.example;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import cn.privenex.bridge.api.LotAdRequestParam;
import cn.privenex.sdk.common.CoreConstant;
import cn.privenex.sdk.common.SdkVersion;
import cn.privenex.sdk.request.admob.AdMobRequest;
import cn.privenex.sdk.request.common.AbstractAdRequest;
import cn.privenex.sdk.request.network.AdInfoEntity;
import cn.privenex.sdk.request.network.BiddingConfig;
import cn.privenex.sdk.request.network.ObserverMan;
import cn.privenex.sdk.request.network.SlotIDItemConfigEntity;
import cn.privenex.sdk.request.topon.ToponAdRequest;
import cn.privenex.sdk.request.toutiao.TouTiaoAdRequest;
import cn.privenex.sdk.utils.ContextUtils;
import cn.privenex.sdk.utils.Diagnostic;
import cn.privenex.sdk.utils.DspReflectSupportUtils;
import cn.privenex.stubs.ReportServer;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.quaveza.gcenter.common.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The host app's part: one ad request of -Ddsp (admob, topon or toutiao), -DadType and -Dslot,
 * its ads shown, and the diagnostic dump. Robolectric is the host.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // With no -D flags the run asks admob for ad type 4 on slot demo-slot. A non-numeric
        // adType throws NumberFormatException before anything starts.
        String dsp = System.getProperty("dsp", "admob");
        int adType = Integer.parseInt(System.getProperty("adType", "4"));
        String slot = System.getProperty("slot", "demo-slot");

        ReportServer server = new ReportServer();
        // This must be set before loadAbsAd so that the reports of this run carry this server's
        // address instead of the one from privenex.report.url.
        CoreConstant.REPORT_URL = server.getUrl();
        Application app = RuntimeEnvironment.getApplication();
        // DspReporter and BugMan read the application context that this call provides when they
        // send a report.
        ContextUtils.init(app);
        SdkVersion.shellVersion = BuildConfig.SHELL_VERSION;
        BiddingConfig.getInstance().setMediaID("demo-media");
        // The show calls of the AdMob and TopOn models below take this set-up activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("dsp " + dsp + " supported: " + DspReflectSupportUtils.isSupportDsp(dsp));

        // One object prints every event of every listener the request may call.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                LotAdRequestParam.BannerADEventListener.class, LotAdRequestParam.ADRewardVideoListener.class,
                LotAdRequestParam.SplashEventListener.class, LotAdRequestParam.InterstitialADEventListener.class},
                (proxy, method, args) -> {
                    // Returning null fits every call, because every method of the four proxied
                    // listener interfaces returns void.
                    System.out.println("listener: " + method.getName());
                    return null;
                });
        // This slot id belongs to the request param. The DSP slot is set separately, on the
        // SlotIDItemConfigEntity below.
        LotAdRequestParam param = new LotAdRequestParam.Builder().adslotID("demo-app-slot").adType(adType)
                .bannerADEventListener((LotAdRequestParam.BannerADEventListener) listener)
                .adRewardVideoListener((LotAdRequestParam.ADRewardVideoListener) listener)
                .splashEventListener((LotAdRequestParam.SplashEventListener) listener)
                .interstitialADEventListener((LotAdRequestParam.InterstitialADEventListener) listener).build();

        ObserverMan observerMan = new ObserverMan(param);
        List<AdInfoEntity> delivered = new ArrayList<>();
        // ObserverMan.alterResult notifies with the priced list, or with null when the load
        // failed, so the null case is handled first.
        observerMan.addObserver((observable, result) -> {
            if (result == null) {
                System.out.println("delivered: failure");
                return;
            }
            for (AdInfoEntity ad : (List<AdInfoEntity>) result) {
                System.out.println("delivered: " + ad.getAdModel().getClass().getName() + " adID=" + ad.getAdID()
                        + " cpm=" + ad.getCpm() + " ecpm=" + ad.getEcpm() + " weighting=" + ad.getWeightingValue());
                // Ads are only collected here and shown after the looper is idle, not from inside
                // the notification.
                delivered.add(ad);
            }
        });
        SlotIDItemConfigEntity config = new SlotIDItemConfigEntity();
        config.setSlotid(slot);
        // A configCpm of 0 or more overrides the price the DSP returns, so every ad of this run is
        // priced from 120.
        config.configCpm = 120;
        config.setDiscount(90);

        // Any dsp value other than topon or toutiao, including a name isSupportDsp rejects, falls
        // through to AdMobRequest.
        AbstractAdRequest request = "topon".equals(dsp) ? new ToponAdRequest(observerMan, 3000)
                : "toutiao".equals(dsp) ? new TouTiaoAdRequest(observerMan, 3000) : new AdMobRequest(observerMan, 3000);
        // The slot config must be in place before loadAbsAd, which starts the request.
        request.setSlotIDItemConfigEntity(config);
        request.loadAbsAd();
        // Runs the tasks queued on the main looper, where MultiNetUtils' handler also posts, so
        // results posted there reach the observer before the loop below.
        ShadowLooper.idleMainLooper();

        // Iterates over a copy, so an observer call made while an ad is shown cannot change the
        // list being walked.
        for (AdInfoEntity ad : new ArrayList<>(delivered)) {
            show(ad, activity);
        }
        // Keeps polling while reports arrive, and stops at the first poll of 1000 that returns
        // null.
        while (server.poll(1000) != null) {
            // the server prints each report as it comes
        }
        server.stop();
        System.out.println(Diagnostic.getInstance(app).getAll());
    }

    /** Shows the ad as an app would, and gives the reward when its user earns it. */
    private static void show(AdInfoEntity ad, Activity activity) {
        Object model = ad.getAdModel();
        // A View model is attached as the activity's content, its exposure is passed to the ad's
        // own banner listener, and then it is clicked.
        if (model instanceof View) {
            activity.setContentView((View) model);
            if (ad.getBannerADEventListener() != null) {
                ad.getBannerADEventListener().onADExposed();
            }
            ((View) model).performClick();
        } else if (model instanceof RewardedAd) {
            ((RewardedAd) model).show(activity);
        } else if (model instanceof ATRewardVideoAd) {
            ((ATRewardVideoAd) model).show(activity);
        } else if (model instanceof ATInterstitial) {
            ((ATInterstitial) model).show(activity);
        } else if (model instanceof ATSplashAd) {
            ((ATSplashAd) model).show(activity);
        }
        // Runs whatever the show call or the click posted to the main looper before the reward is
        // given.
        ShadowLooper.idleMainLooper();
        // The reward is given after every show, whatever the model. Ads without a reward listener
        // skip it.
        if (ad.getAdRewardVideoListener() != null) {
            ad.getAdRewardVideoListener().onReward(new Bundle());
        }
    }
}
