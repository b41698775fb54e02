/*
 * Timer task that requests a Wi-Fi scan through the owner scanner's WifiManager when one exists.
 * It discards any exception so that the Timer thread keeps running.
 */
package unnamed;

import java.util.TimerTask;

final class ScanTask2 extends TimerTask {

    private WifiScanReceiver owner;

    ScanTask2(WifiScanReceiver receiver) {
        super();
        owner = receiver;
    }

    @Override
    public final void run() {
        try {
            if (owner.scanner.wifiManager != null) {
                owner.scanner.wifiManager.startScan();
            }
        } catch (final Exception localException) {
        }
    }
}
