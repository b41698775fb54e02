package unnamed;

import android.content.Context;

/** Kept by LocationTracker for the fixes it reports. */
class LocationReporter {
    final LocationTracker tracker;
    final Context context;

    LocationReporter(LocationTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }
}
