/*
 * Adapts the Vf variant of the TouTiao SDK to ITouTiaoAdRequest, in the same way as the Ob
 * adapter. Each load turns the AdSlot into a VfSlot and wraps the caller's listener in an SDK
 * listener that forwards each callback with its arguments unchanged. Feed, native and draw loads
 * share one conversion and one list listener. Reward video and splash use their own listeners, and
 * the splash load also takes the slot's timeout.
 */
package cn.privenex.ttvfsdk;

import android.content.Context;

import cn.privenex.sdkdepend.dsp.AdSlot;
import cn.privenex.sdkdepend.dsp.api.ITouTiaoAdRequest;

import com.bykv.vk.openvk.TTFeedVfObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.VfSlot;

import java.util.List;

/**
 * TouTiao requests over the SDK's Vf variant.
 */
public class TTVFAdRequest implements ITouTiaoAdRequest {

    private final TTVfNative mVfNative;

    public TTVFAdRequest(Context context) {
        // The native loader is made once, from the given context, and every load on this object
        // uses it.
        mVfNative = TTVfManager.createVfNative(context);
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, AdLoadListener listener) {
        mVfNative.loadFeedVf(toVfSlot(adSlot), toFeedListener(listener));
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, AdLoadListener listener) {
        mVfNative.loadNativeVf(toVfSlot(adSlot), toFeedListener(listener));
    }

    @Override
    public void loadSmartVideo(AdSlot adSlot, AdLoadListener listener) {
        // A smart video is requested as the SDK's draw feed, and its ads return through the same
        // list listener as feed and native loads.
        mVfNative.loadDrawFeedVf(toVfSlot(adSlot), toFeedListener(listener));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, final RdVideoAdListener listener) {
        // In this variant the reward video load is named loadRdVideoVr; its three callbacks map
        // one-to-one onto RdVideoAdListener.
        mVfNative.loadRdVideoVr(toVfSlot(adSlot), new TTVfNative.RdVideoVrListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ad) {
                // The TTRdVideoObject is passed on untyped; TTVfModelWrapper later recognises this
                // type as a reward video.
                listener.onRdVideoAdLoad(ad);
            }

            @Override
            public void onRdVideoCached() {
                listener.onRdVideoCached();
            }
        });
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final SphAdListener listener) {
        // The splash load takes the slot's timeout as its last argument, after the listener.
        mVfNative.loadSphVs(toVfSlot(adSlot), new TTVfNative.SphVfListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onTimeout() {
                listener.onTimeout();
            }

            @Override
            public void onSphVsLoad(TTSphObject ad) {
                listener.onSphVsLoad(ad);
            }
        }, adSlot.getTimeout());
    }

    @Override
    public String getSDKVersion() {
        return TTVfManager.getSDKVersion();
    }

    /**
     * Copies the slot id, count, accepted image size and native ad type. Extras are not copied.
     */
    private static VfSlot toVfSlot(AdSlot adSlot) {
        return new VfSlot.Builder().setCodeId(adSlot.getDspSlotid()).setAdCount(adSlot.getAdCount())
                .setImageAcceptedSize(adSlot.getExpectedPicWidth(), adSlot.getExpectedPicHeight())
                .setNativeAdType(adSlot.getAdType()).build();
    }

    private static TTVfNative.VfListListener toFeedListener(final AdLoadListener listener) {
        return new TTVfNative.VfListListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onVfListLoad(List<TTFeedVfObject> ads) {
                // The typed list goes to the caller as the plain Object of onAdLoad.
                listener.onAdLoad(ads);
            }
        };
    }
}
