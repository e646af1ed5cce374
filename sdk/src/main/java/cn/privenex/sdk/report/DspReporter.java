/*
 * Turns the events of a DSP request into reports. A caller fills a ReportBuilder through its
 * chained setters, then passes it to one of the report methods, which names the event. report
 * copies the builder's map, adds opt_event, and sends it through NetUtils.AsyncBidsdkRcvReport as
 * a dspReport keyed by the builder's search id. Because the builder is copied, one builder can
 * feed several reports, such as a request and later its response.
 */
package cn.privenex.sdk.report;

import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.utils.ContextUtils;
import cn.privenex.sdk.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the DSP request's life as "dspReport"s: request, response, timeout, error and
 * incite-video events, each with the fields its ReportBuilder collected.
 */
public class DspReporter {

    /**
     * A fresh builder for each request keeps fields of one request out of another's reports.
     */
    public static ReportBuilder build() {
        return new ReportBuilder();
    }

    public static void reportRequest(ReportBuilder builder) {
        report("dspRequest", builder);
    }

    public static void reportResponse(ReportBuilder builder) {
        report("dspResponse", builder);
    }

    public static void reportTimeOut(ReportBuilder builder) {
        report("dspTimeout", builder);
    }

    public static void reportError(ReportBuilder builder) {
        report("dspError", builder);
    }

    public static void reportInciteVideoEvent(ReportBuilder builder) {
        report("dspInciteVideo", builder);
    }

    private static void report(String event, ReportBuilder builder) {
        // Copying keeps opt_event out of the builder, so a later report made from the same builder
        // does not carry the earlier event.
        Map<String, Object> data = new HashMap<>(builder.mData);
        data.put("opt_event", event);
        NetUtils.AsyncBidsdkRcvReport(ContextUtils.getAppContext(),
                new TraceRcvBean(String.valueOf(builder.mData.get("opt_searchid")), 0), "dspReport", data);
    }

    /**
     * Collects the report's fields under their opt_* keys.
     */
    public static class ReportBuilder {
        /**
         * Keys are unique, so setting the same field twice keeps only the last value.
         */
        private final Map<String, Object> mData = new HashMap<>();

        /**
         * This is private so that every field goes through a named setter and lands under its opt_
         * key.
         */
        private ReportBuilder put(String key, Object value) {
            mData.put(key, value);
            return this;
        }

        public ReportBuilder setSearchid(String searchid) {
            return put("opt_searchid", searchid);
        }

        public ReportBuilder setSlotid(String slotid) {
            return put("opt_slotid", slotid);
        }

        public ReportBuilder setDspSlotid(String dspSlotid) {
            return put("opt_dsp_slotid", dspSlotid);
        }

        public ReportBuilder setAdsrc(String adsrc) {
            return put("opt_src", adsrc);
        }

        public ReportBuilder setDspSDKVersion(String version) {
            return put("opt_dsp_sdk_version", version);
        }

        public ReportBuilder setRetryNumber(int retryNumber) {
            return put("opt_retry_number", retryNumber);
        }

        public ReportBuilder setLimitPrice(int limitPrice) {
            return put("opt_limit_price", limitPrice);
        }

        public ReportBuilder setSdkAdType(int adType) {
            return put("opt_sdk_adtype", adType);
        }

        public ReportBuilder setAdContext(String adContext) {
            return put("opt_ad_context", adContext);
        }

        public ReportBuilder setMemberid(String memberid) {
            return put("opt_memberid", memberid);
        }

        public ReportBuilder setChannel(String channel) {
            return put("opt_channel", channel);
        }

        public ReportBuilder setBlockTime(long blockTime) {
            return put("opt_block_time", blockTime);
        }

        /**
         * The price is stored under opt_price, not under a key named cpm.
         */
        public ReportBuilder setCpm(int cpm) {
            return put("opt_price", cpm);
        }

        /**
         * The ecpm is reported as the sort price, under opt_sort_price.
         */
        public ReportBuilder setEcpm(int ecpm) {
            return put("opt_sort_price", ecpm);
        }

        public ReportBuilder setAdID(String adID) {
            return put("opt_adid", adID);
        }

        public ReportBuilder setResponseNum(int responseNum) {
            return put("opt_response_num", responseNum);
        }

        public ReportBuilder setTimeout(int timeout) {
            return put("opt_timeout", timeout);
        }

        public ReportBuilder setIncomeSrc(int incomeSrc) {
            return put("opt_income_src", incomeSrc);
        }

        public ReportBuilder setStartTime(long startTime) {
            return put("opt_start_time", startTime);
        }

        public ReportBuilder setErrorMsg(String errorMsg) {
            return put("opt_error_msg", errorMsg);
        }

        /**
         * Merges the map's entries into the report.
         */
        public ReportBuilder setExtraMap(Map<String, Object> extraMap) {
            // Entries whose key is already set replace it, so the order of the calls decides which
            // value wins. A null map throws NullPointerException.
            mData.putAll(extraMap);
            return this;
        }
    }
}
