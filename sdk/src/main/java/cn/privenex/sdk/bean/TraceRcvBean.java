package cn.privenex.sdk.bean;

/**
 * The trace a report belongs to: the search id of its request and a sequence number.
 */
public class TraceRcvBean {

    private final String mSearchid;
    private final int mNum;

    /**
     * With no arguments the search id is empty and the number is 0, as in BugMan's exception
     * reports.
     */
    public TraceRcvBean() {
        this("", 0);
    }

    public TraceRcvBean(String searchid, int n) {
        mSearchid = searchid;
        mNum = n;
    }

    public String getSearchid() {
        return mSearchid;
    }

    public int getNum() {
        return mNum;
    }
}
