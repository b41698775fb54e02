/*
 * Feeds phone state changes into a SignalMonitor. Cell locations are stored unless the monitor has
 * locked its location. Signal readings are turned into dBm according to the monitor's signal type
 * and passed to updateSignalStrength. An out-of-service state (1) clears the history and resets
 * the strength. Each callback catches every Throwable, so a failure does not escape to the caller.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

class SignalStateListener extends PhoneStateListener {
    final SignalMonitor monitor;

    SignalStateListener(SignalMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        try {
            // A null location is ignored, and the cell id is refreshed together with the stored
            // location.
            if ((location != null) && (!monitor.isLocationLocked())) {
                monitor.cellLocation = location;
                monitor.cellId = ErrorReporter.getCellId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        try {
            // -113 dBm is the fallback for any signal type other than 1 or 2.
            int dbm = -113;
            switch (monitor.signalType) {
                case 1:
                    dbm = ErrorReporter.toDbm(asu);
                    break;
                case 2:
                    dbm = ErrorReporter.toDbm(asu);
                    break;
            }
            monitor.updateSignalStrength(dbm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        try {
            int dbm = -113;
            // Type 1 converts the GSM ASU reading, type 2 takes the CDMA dBm reading as it is, and
            // other types keep -113.
            switch (monitor.signalType) {
                case 1:
                    dbm = ErrorReporter.toDbm(signalStrength.getGsmSignalStrength());
                    break;
                case 2:
                    dbm = signalStrength.getCdmaDbm();
                    break;
            }
            monitor.updateSignalStrength(dbm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        try {
            switch (serviceState.getState()) {
                case 1:
                    monitor.signalHistory.clear();
                    monitor.signalStrength = -113;
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
