/*
 * Stand-in for the TouTiao SDK, Vf variant: only the members that TTVFAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.bykv.vk.openvk;

import cn.privenex.stubs.Loads;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads the ads of a slot: as many feed ads as asked for, or one reward video or splash.
 */
public class TTVfNative {

    /** Code of a load that was asked for no code id. */
    public static final int ERROR_CODE_EMPTY_CODE_ID = 40006;

    public void loadFeedVf(VfSlot slot, VfListListener listener) {
        loadFeeds(slot, TTFeedVfObject.IMAGE_MODE_LARGE_IMG, listener);
    }

    public void loadNativeVf(VfSlot slot, VfListListener listener) {
        loadFeeds(slot, TTFeedVfObject.IMAGE_MODE_LARGE_IMG, listener);
    }

    public void loadDrawFeedVf(VfSlot slot, VfListListener listener) {
        loadFeeds(slot, TTFeedVfObject.IMAGE_MODE_VIDEO_VERTICAL, listener);
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVrListener listener) {
        answer(slot, listener, () -> {
            listener.onRdVideoVrLoad(new TTRdVideoObject(UUID.randomUUID().toString()));
            listener.onRdVideoCached();
        });
    }

    public void loadSphVs(VfSlot slot, SphVfListener listener, int timeout) {
        answer(slot, listener, () -> {
            if (timeout <= 0) {
                listener.onTimeout();
            } else {
                listener.onSphVsLoad(new TTSphObject(UUID.randomUUID().toString()));
            }
        });
    }

    private void loadFeeds(VfSlot slot, int imageMode, VfListListener listener) {
        answer(slot, listener, () -> {
            String requestId = UUID.randomUUID().toString();
            String size = slot.getImgAcceptedWidth() + "x" + slot.getImgAcceptedHeight();
            List<TTFeedVfObject> ads = new ArrayList<>();
            for (int i = 1; i <= slot.getAdCount(); i++) {
                ads.add(new TTFeedVfObject(requestId, slot.getCodeId() + " ad " + i, "type " + slot.getNativeAdType() + " ad",
                        slot.getCodeId() + "/" + i + "_" + size + ".jpg", imageMode));
            }
            listener.onVfListLoad(ads);
        });
    }

    private void answer(VfSlot slot, ErrorListener listener, Runnable loaded) {
        Loads.answer(slot.getCodeId(), loaded, () -> listener.onError(ERROR_CODE_EMPTY_CODE_ID, "code id is empty"));
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface VfListListener extends ErrorListener {
        void onVfListLoad(List<TTFeedVfObject> ads);
    }

    public interface RdVideoVrListener extends ErrorListener {
        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();
    }

    public interface SphVfListener extends ErrorListener {
        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }
}
