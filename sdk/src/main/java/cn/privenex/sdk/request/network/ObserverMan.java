package cn.privenex.sdk.request.network;

import cn.privenex.bridge.api.LotAdRequestParam;

import java.util.List;
import java.util.Observable;
import java.util.UUID;

/**
 * One ad request of the caller: it carries the request param and a search id of its own, and
 * hands each DSP's result on to its observers.
 */
public class ObserverMan extends Observable {

    private final LotAdRequestParam mRequestParam;
    /**
     * A UUID with its dashes removed, so 32 hex characters, fixed for this request's lifetime and
     * shared by all of its reports.
     */
    private final String mSearchid = UUID.randomUUID().toString().replace("-", "");

    public ObserverMan(LotAdRequestParam requestParam) {
        mRequestParam = requestParam;
    }

    public LotAdRequestParam getRequestParam() {
        return mRequestParam;
    }

    public String getSearchid() {
        return mSearchid;
    }

    /**
     * How often this request was retried; nothing retries a request in this SDK yet.
     */
    public int getRetryNumber() {
        return 0;
    }

    /**
     * Notifies the observers with the DSP's result: the priced ads, or null when the load failed.
     */
    public void alterResult(List<AdInfoEntity> result, String dspSlotid) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
        // must come first.
        setChanged();
        notifyObservers(result);
    }
}
