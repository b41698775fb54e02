package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Per-network records (by SSID and security) that WifiManagerService attaches to its access points:
 * authentication failures, usability and share state.
 */
class ApStore {
    private final HashMap<AccessPoint, ApRecord> records = new HashMap<AccessPoint, ApRecord>();
    private StateListener listener;

    void setListener(StateListener listener) {
        this.listener = listener;
    }

    /** The record of the network, made on first use. */
    synchronized ApRecord getRecord(AccessPoint ap) {
        ApRecord record = records.get(ap);
        if (record == null) {
            record = new ApRecord();
            records.put(ap, record);
        }
        return record;
    }

    synchronized ApRecord getShareData(AccessPoint ap) {
        return records.get(ap);
    }

    /** Stores the network's current state and tells the listener. */
    void updateAccessPoint(AccessPoint ap) {
        ApRecord record = getRecord(ap);
        record.usable = ap.isUsable();
        record.shared = ap.isShared();
        record.shareStatus = ap.getShareStatus();
        notifyChanged();
    }

    /** Makes sure every scanned network has a record and has the list rebuilt with them. */
    void refreshShares(List<AccessPoint> list) {
        for (AccessPoint ap : list) {
            getRecord(ap);
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onStateChanged();
        }
    }
}
