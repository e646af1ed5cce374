package cn.privenex.sdk.bean.response;

import cn.privenex.sdk.exception.NoSuchMaterialException;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the SDK's own server: its search id, creative (idea) id, experiment features and
 * native material.
 */
public class AdsObject {

    private String searchID;
    private long ideaId;
    private String expFeature;
    private NativeMaterial nativeMaterial;

    public AdsObject(String searchID, long ideaId, String expFeature, NativeMaterial nativeMaterial) {
        this.searchID = searchID;
        this.ideaId = ideaId;
        this.expFeature = expFeature;
        this.nativeMaterial = nativeMaterial;
    }

    public String getSearchID() {
        return searchID;
    }

    public long getIdeaId() {
        return ideaId;
    }

    public String getExpFeature() {
        return expFeature;
    }

    /**
     * Throws instead of returning null, so every caller must handle an ad without material; the
     * message carries the search id.
     */
    public NativeMaterial getNativeMaterial() throws NoSuchMaterialException {
        if (nativeMaterial == null) {
            throw new NoSuchMaterialException("no native material in " + searchID);
        }
        return nativeMaterial;
    }

    /**
     * The ad's material: click and impression tracking urls, its body and its advertiser.
     */
    public static class NativeMaterial {
        /**
         * The lists start empty and the body is an empty string, so a new material has no urls and
         * no text.
         */
        public List<String> clk = new ArrayList<>();
        public List<String> imp = new ArrayList<>();
        public String common_body = "";
        public long user_id;
    }
}
