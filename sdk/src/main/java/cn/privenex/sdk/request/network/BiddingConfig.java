package cn.privenex.sdk.request.network;

/**
 * Bidding settings shared by every request: the experiment ids and the media id sent with the
 * event reports.
 */
public class BiddingConfig {

    /**
     * Built when the class loads, so getInstance needs no lock; both ids start as empty strings
     * rather than null.
     */
    private static final BiddingConfig sInstance = new BiddingConfig();

    private String mExpIds = "";
    private String mMediaID = "";

    public static BiddingConfig getInstance() {
        return sInstance;
    }

    public String getExpIds() {
        return mExpIds;
    }

    public void setExpIds(String expIds) {
        mExpIds = expIds;
    }

    public String getMediaID() {
        return mMediaID;
    }

    public void setMediaID(String mediaID) {
        mMediaID = mediaID;
    }
}
