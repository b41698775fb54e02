/*
 * Holds one gathered exception: its type, message, network type and occurrence count, where the
 * count is 1 unless a constructor sets it. getKey joins type, network type and message into the
 * identity that ExceptionMap and ExceptionReporter use to merge duplicates.
 */
package unnamed;

import android.text.TextUtils;

public class ExceptionItem {

    private String errorType;
    private String errorMsg;
    private int times = 1;
    private String netType;
    private String cachedKey;


    public ExceptionItem() {
        super();
    }

    public ExceptionItem(String etype, String emsg, int time, String ntype) {
        errorType = etype;
        errorMsg = emsg;
        times = time;
        netType = ntype;
    }

    public ExceptionItem(String etype, String emsg, String ntype) {
        errorType = etype;
        errorMsg = emsg;
        netType = ntype;
    }

    
    public String getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    
    public int getTimes() {
        return times;
    }

    public void setTimes(int i) {
        times = i;
    }

    public String getNetType() {
        return netType;
    }

   
    /**
     * The key is built on first use and cached. An empty type or message yields "" and nothing is
     * cached. A null netType is appended as the text "null", so type E, no network type and
     * message m give "Enullm".
     */
    public String getKey() {
        String appendResult = "";
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(cachedKey)) {
            appendResult = cachedKey;
        } else if (!TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(errorType))
            appendResult = cachedKey = sb.append(errorType).append(netType)
                    .append(errorMsg).toString();
        return appendResult;
    }
}
