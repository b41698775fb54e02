/*
 * Thread that sends one location through the reporter. It uses scope "base" when reportMode is 1
 * and "all" when it is 2; any other mode sends nothing.
 */
package unnamed;

import com.amap.api.location.AMapLocation;

class LocationReportThread extends Thread {
    final LocationReportHandler host;
    final LocationReporter reporter;
    final AMapLocation location;

    LocationReportThread(LocationReportHandler host, LocationReporter reporter, AMapLocation location) {
        super();
        this.host = host;
        this.reporter = reporter;
        this.location = location;
    }

    @Override
    public void run() {
        try {
            if (reporter.reportMode == 1) {
                reporter.report(location, "base", reporter.reportExtra);
            }
            if (reporter.reportMode == 2) {
                reporter.report(location, "all", reporter.reportExtra);
            }
        } catch (Throwable e) {
            // Any Throwable from reporting is printed and ends the thread quietly.
            e.printStackTrace();
        }
    }
}
