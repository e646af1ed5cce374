/*
 * Stand-in for the TouTiao SDK, Ob variant: only the members that TTObAdRequest calls, answering
 * on the main looper; an empty code id fails to load.
 */
package com.ttshell.sdk.api;

import cn.privenex.stubs.Loads;

import com.ttshell.sdk.api.model.ObSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads the ads of a slot: as many feed ads as asked for, or one reward video or splash.
 */
public class TTObNative {

    /** Code of a load that was asked for no code id. */
    public static final int ERROR_CODE_EMPTY_CODE_ID = 40006;

    public void loadFeedOb(ObSlot slot, FeedObListener listener) {
        loadFeeds(slot, TTFeedOb.IMAGE_MODE_LARGE_IMG, listener);
    }

    public void loadNativeOb(ObSlot slot, FeedObListener listener) {
        loadFeeds(slot, TTFeedOb.IMAGE_MODE_LARGE_IMG, listener);
    }

    public void loadDrawFeedOb(ObSlot slot, FeedObListener listener) {
        loadFeeds(slot, TTFeedOb.IMAGE_MODE_VIDEO_VERTICAL, listener);
    }

    public void loadRewardVideoOb(ObSlot slot, RewardVideoObListener listener) {
        answer(slot, listener, () -> {
            listener.onRewardVideoObLoad(new TTRewardVideoOb(UUID.randomUUID().toString()));
            listener.onRewardVideoCached();
        });
    }

    public void loadSplashOb(ObSlot slot, SplashObListener listener, int timeout) {
        answer(slot, listener, () -> {
            if (timeout <= 0) {
                listener.onTimeout();
            } else {
                listener.onSplashObLoad(new TTSplashOb(UUID.randomUUID().toString()));
            }
        });
    }

    private void loadFeeds(ObSlot slot, int imageMode, FeedObListener listener) {
        answer(slot, listener, () -> {
            String requestId = UUID.randomUUID().toString();
            String size = slot.getImgAcceptedWidth() + "x" + slot.getImgAcceptedHeight();
            List<TTFeedOb> ads = new ArrayList<>();
            for (int i = 1; i <= slot.getObCount(); i++) {
                ads.add(new TTFeedOb(requestId, slot.getCodeId() + " ad " + i, "type " + slot.getNativeObType() + " ad",
                        slot.getCodeId() + "/" + i + "_" + size + ".jpg", imageMode));
            }
            listener.onFeedObLoad(ads);
        });
    }

    private void answer(ObSlot slot, ErrorListener listener, Runnable loaded) {
        Loads.answer(slot.getCodeId(), loaded, () -> listener.onError(ERROR_CODE_EMPTY_CODE_ID, "code id is empty"));
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface FeedObListener extends ErrorListener {
        void onFeedObLoad(List<TTFeedOb> ads);
    }

    public interface RewardVideoObListener extends ErrorListener {
        void onRewardVideoObLoad(TTRewardVideoOb ad);

        void onRewardVideoCached();
    }

    public interface SplashObListener extends ErrorListener {
        void onTimeout();

        void onSplashObLoad(TTSplashOb ad);
    }
}
