/*
 * Adapts the Ob variant of the TouTiao SDK to ITouTiaoAdRequest. Each load converts the AdSlot to
 * an ObSlot and wraps the caller's listener in one of the SDK's listeners, which forwards each
 * callback with its arguments unchanged. Feed, native and draw loads share one slot conversion and
 * one list listener, so they differ only in the SDK load method they call. Reward video and splash
 * get their own listeners, and splash also passes the slot's timeout.
 */
package cn.privenex.ttobsdk;

import android.content.Context;

import cn.privenex.sdkdepend.dsp.AdSlot;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoAdRequest;

import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.TTRewardVideoOb;
import com.ttshell.sdk.api.TTSplashOb;
import com.ttshell.sdk.api.config.TTObManager;
import com.ttshell.sdk.api.model.ObSlot;

import java.util.List;

/**
 * TouTiao requests over the SDK's Ob variant.
 */
public class TTObAdRequest implements ITouTiaoAdRequest {

    private final TTObNative mObNative;

    public TTObAdRequest(Context context) {
        // One native loader is created from the given context when the object is built, and every
        // load goes through it.
        mObNative = TTObManager.createObNative(context);
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, AdLoadListener listener) {
        mObNative.loadFeedOb(toObSlot(adSlot), toFeedListener(listener));
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, AdLoadListener listener) {
        mObNative.loadNativeOb(toObSlot(adSlot), toFeedListener(listener));
    }

    @Override
    public void loadSmartVideo(AdSlot adSlot, AdLoadListener listener) {
        // A smart video is loaded as the SDK's draw feed; its results come back as a feed list,
        // like the two loads above.
        mObNative.loadDrawFeedOb(toObSlot(adSlot), toFeedListener(listener));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, final RdVideoAdListener listener) {
        // The anonymous listener holds the caller's listener, which is why that parameter is
        // final.
        mObNative.loadRewardVideoOb(toObSlot(adSlot), new TTObNative.RewardVideoObListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onRewardVideoObLoad(TTRewardVideoOb ad) {
                // The SDK's reward ad is passed on as a plain Object, so the receiving side needs
                // the Ob SDK's types to read it.
                listener.onRdVideoAdLoad(ad);
            }

            @Override
            public void onRewardVideoCached() {
                listener.onRdVideoCached();
            }
        });
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final SphAdListener listener) {
        // The slot's timeout goes to the SDK as the last argument of the splash load.
        mObNative.loadSplashOb(toObSlot(adSlot), new TTObNative.SplashObListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onTimeout() {
                listener.onTimeout();
            }

            @Override
            public void onSplashObLoad(TTSplashOb ad) {
                // The Ob SDK's splash callback is forwarded under the shared name onSphVsLoad.
                listener.onSphVsLoad(ad);
            }
        }, adSlot.getTimeout());
    }

    @Override
    public String getSDKVersion() {
        return TTObManager.getSDKVersion();
    }

    /**
     * Copies the slot id, count, image size and ad type. Extras are not copied, and the timeout is
     * used only by the splash load.
     */
    private static ObSlot toObSlot(AdSlot adSlot) {
        return new ObSlot.Builder().setCodeId(adSlot.getDspSlotid()).setObCount(adSlot.getAdCount())
                .setImageAcceptedSize(adSlot.getExpectedPicWidth(), adSlot.getExpectedPicHeight())
                .setNativeObType(adSlot.getAdType()).build();
    }

    private static TTObNative.FeedObListener toFeedListener(final AdLoadListener listener) {
        return new TTObNative.FeedObListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onFeedObLoad(List<TTFeedOb> ads) {
                // The SDK's typed list is handed on as the Object that AdLoadListener.onAdLoad
                // takes.
                listener.onAdLoad(ads);
            }
        };
    }
}
