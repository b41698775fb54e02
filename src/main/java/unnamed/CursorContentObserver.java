package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Reloads the download list when the rows under its cursor change (progress, status, deletion). */
class CursorContentObserver extends ContentObserver {
    final DownloadAdapter adapter;

    CursorContentObserver(DownloadAdapter adapter) {
        super(new Handler(Looper.getMainLooper()));
        this.adapter = adapter;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.adapter.queryData();
    }
}
