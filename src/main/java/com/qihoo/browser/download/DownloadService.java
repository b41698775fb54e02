package com.qihoo.browser.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.qihoo.browser.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.Assertions;
import unnamed.DownloadThread;
import unnamed.DownloadThreadListener;
import unnamed.FileBrowser;
import unnamed.HttpDownloadThread;
import unnamed.HttpResponseInfo;
import unnamed.NotificationHelper;

/**
 * Runs the rows of the download provider: each pending row (status 190, not paused, not deleted)
 * gets an HttpDownloadThread that writes the file and reports its size, progress and end back to
 * the row. Rows paused (control 1) or flagged deleted stop their thread; deleted rows lose their
 * file and row. A finished download is announced with the DOWNLOAD_COMPLETED broadcast, an image
 * fetched to be shared with ACTION_DOWNLOAD_SHARE_PHOTO, the browser's update package with
 * DOWNLOAD_UPDATE_COMPLETED and the md5 its download key names. A download that visibility 2
 * doesn't hide has a notification under its title: running, then finished (a tap opens the file) or failed.
 */
public class DownloadService extends Service {
    public static final String ACTION_DOWNLOAD_COMPLETED = "android.intent.action.qihoobrowser.DOWNLOAD_COMPLETED";
    public static final String ACTION_DOWNLOAD_UPDATE_COMPLETED = "android.intent.action.DOWNLOAD_UPDATE_COMPLETED";
    private static final String UPDATE_KEY = "update_package_download:";
    private final Map<Long, HttpDownloadThread> running = new HashMap<Long, HttpDownloadThread>();
    private HandlerThread worker;
    private Handler handler;
    private ContentObserver observer;
    private final Runnable scan = new Runnable() {
        public void run() {
            scanRows();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        worker = new HandlerThread("DownloadService");
        worker.start();
        handler = new Handler(worker.getLooper());
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                handler.removeCallbacks(scan);
                handler.post(scan);
            }
        };
        getContentResolver().registerContentObserver(Assertions.ALL_DOWNLOADS_URI, true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("open")) {
            FileBrowser.openFile(this, intent.getStringExtra("open"));
        }
        handler.removeCallbacks(scan);
        handler.post(scan);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        synchronized (running) {
            for (HttpDownloadThread thread : running.values()) {
                thread.cancel();
            }
            running.clear();
        }
        // Stopped transfers stay resumable: running rows become paused, their notifications go.
        Cursor stopped = getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"title"}, "status = ?", new String[]{"192"}, null);
        while (stopped != null && stopped.moveToNext()) {
            NotificationHelper.cancelNotification(this, stopped.getString(0));
        }
        if (stopped != null) {
            stopped.close();
        }
        ContentValues values = new ContentValues();
        values.put("status", 193);
        values.put("download_speed", 0);
        getContentResolver().update(Assertions.ALL_DOWNLOADS_URI, values, "status = ?", new String[]{"192"});
        worker.quit();
        super.onDestroy();
    }

    void scanRows() {
        Cursor cursor = getContentResolver().query(Assertions.ALL_DOWNLOADS_URI,
                new String[]{"_id", "uri", "hint", "_data", "status", "control", "deleted", "useragent", "cookiedata", "referer", "title", "visibility"},
                null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                int status = cursor.getInt(4);
                boolean deleted = cursor.getInt(6) == 1;
                boolean paused = cursor.getInt(5) == 1;
                HttpDownloadThread thread;
                synchronized (running) {
                    thread = running.get(id);
                }
                if (deleted || paused || (thread != null && status != 190 && status != 192)) {
                    if (thread != null) {
                        thread.cancel();
                        synchronized (running) {
                            running.remove(id);
                        }
                        NotificationHelper.cancelNotification(this, cursor.getString(10));
                    }
                    if (deleted) {
                        NotificationHelper.cancelNotification(this, cursor.getString(10));
                        String data = cursor.getString(3);
                        if (!TextUtils.isEmpty(data) && !(status == 200 && thread == null)) {
                            new File(data).delete();
                        }
                        getContentResolver().delete(ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, id), null, null);
                    }
                } else if (thread == null && status == 190) {
                    start(id, cursor.getString(1), pathOf(cursor.getString(3), cursor.getString(2)),
                            cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getInt(11) != 2);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** _data when known, else the file:// hint the row was made with. */
    private static String pathOf(String data, String hint) {
        if (!TextUtils.isEmpty(data)) {
            return data;
        }
        if (hint != null && hint.startsWith("file://")) {
            return hint.substring(7);
        }
        return hint;
    }

    private void start(final long id, String url, final String path, String userAgent, String cookies, String referer,
                       String title, boolean shown) {
        final Uri row = ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, id);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            ContentValues failed = new ContentValues();
            failed.put("status", 400);
            getContentResolver().update(row, failed, null, null);
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        HttpDownloadThread thread = new HttpDownloadThread(url, path, 3);
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(cookies)) {
            headers.put("Cookie", cookies);
        }
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        thread.setHeaders(headers);
        // A partial file from an earlier run is continued where it stopped.
        if (file.exists() && file.length() > 0) {
            thread.setPosition(file.length(), 0);
        }
        RowUpdater updater = new RowUpdater(row, path, file.exists() ? file.length() : 0, shown ? title : null);
        thread.setListener(updater);
        synchronized (running) {
            running.put(id, thread);
        }
        updater.show(thread, 192);
        ContentValues values = new ContentValues();
        values.put("status", 192);
        values.put("_data", path);
        getContentResolver().update(row, values, null, null);
        thread.start();
    }

    /** Writes one transfer's size, progress, speed and end into its row. */
    private class RowUpdater implements DownloadThreadListener {
        final Uri row;
        final String path;
        /** The notification's title; null for a hidden download. */
        final String title;
        long done;
        long total = -1;
        long lastWrite;
        long lastDone;

        RowUpdater(Uri row, String path, long done, String title) {
            this.row = row;
            this.path = path;
            this.title = title;
            this.done = done;
            this.lastDone = done;
        }

        private boolean current(DownloadThread thread) {
            synchronized (running) {
                return running.get(ContentUris.parseId(row)) == thread;
            }
        }

        public void onResponseReceived(DownloadThread thread, HttpResponseInfo info) {
            done = info.getCurrentPosition();
            total = info.getTotalSize();
            ContentValues values = new ContentValues();
            values.put("total_bytes", total);
            values.put("content_length", total);
            values.put("current_bytes", done);
            values.put("http_accept_range", info.isPartial() ? 1 : 0);
            getContentResolver().update(row, values, null, null);
        }

        public void onThreadProgress(DownloadThread thread, long size) {
            done += size;
            long now = System.currentTimeMillis();
            if (now - lastWrite >= 500 && current(thread)) {
                ContentValues values = new ContentValues();
                values.put("current_bytes", done);
                if (lastWrite > 0) {
                    values.put("download_speed", (done - lastDone) * 1000 / (now - lastWrite));
                }
                lastWrite = now;
                lastDone = done;
                getContentResolver().update(row, values, null, null);
                show(thread, 192);
            }
        }

        /** Posts the download's notification for the status (192 running, 200 finished, else failed); a running one only while its transfer is current. */
        void show(DownloadThread thread, int status) {
            if (title == null) {
                return;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadService.this)
                    .setSmallIcon(getApplicationInfo().icon).setContentTitle(title).setOnlyAlertOnce(true)
                    .setOngoing(status == 192).setAutoCancel(status != 192)
                    .setContentText(getString(status == 192 ? R.string.download_conecting : status == 200 ? R.string.download_complete : R.string.download_failed));
            if (status == 192) {
                builder.setProgress(100, total > 0 ? (int) (done * 100 / total) : 0, total <= 0);
            } else if (status == 200) {
                Intent open = new Intent(DownloadService.this, DownloadService.class).putExtra("open", path);
                builder.setContentIntent(PendingIntent.getService(DownloadService.this, (int) ContentUris.parseId(row), open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            synchronized (running) {
                if (status != 192 || current(thread)) {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(title, NotificationHelper.DOWNLOAD_ID, builder.build());
                }
            }
        }

        public void onThreadFinished(DownloadThread thread) {
            synchronized (running) {
                if (running.get(ContentUris.parseId(row)) != thread) {
                    return;
                }
                running.remove(ContentUris.parseId(row));
            }
            show(thread, 200);
            ContentValues values = new ContentValues();
            values.put("status", 200);
            values.put("current_bytes", done);
            values.put("total_bytes", total > 0 ? total : done);
            values.put("download_speed", 0);
            values.put("lastmod", System.currentTimeMillis());
            getContentResolver().update(row, values, null, null);
            announce();
        }

        public void onThreadFailed(DownloadThread thread, int errorCode) {
            synchronized (running) {
                if (running.get(ContentUris.parseId(row)) != thread) {
                    return;
                }
                running.remove(ContentUris.parseId(row));
            }
            show(thread, 495);
            ContentValues values = new ContentValues();
            values.put("status", errorCode >= 400 && errorCode < 600 ? errorCode : 495);
            values.put("download_speed", 0);
            getContentResolver().update(row, values, null, null);
        }

        private void announce() {
            Cursor cursor = getContentResolver().query(row, new String[]{"title", "mimetype", "taskId", "uri", "description"}, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                if (cursor.moveToFirst() && "share_image_extra".equals(cursor.getString(1))) {
                    // an image fetched to be shared: the screen in front offers the saved file
                    Intent share = new Intent("android.intent.action.ACTION_DOWNLOAD_SHARE_PHOTO");
                    share.setPackage(getPackageName());
                    share.putExtra("uri", path);
                    share.putExtra("url", cursor.getString(3));
                    share.putExtra("title", cursor.getString(0));
                    sendBroadcast(share);
                } else if (cursor.getCount() > 0) {
                    // the browser's own update package (its row keeps "update_package_download:" + md5) is checked before install
                    String key = cursor.getString(4);
                    boolean update = key != null && key.startsWith(UPDATE_KEY);
                    Intent done = new Intent(update ? ACTION_DOWNLOAD_UPDATE_COMPLETED : ACTION_DOWNLOAD_COMPLETED);
                    if (update) {
                        done.putExtra("md5", key.substring(UPDATE_KEY.length()));
                    }
                    done.setPackage(getPackageName());
                    done.putExtra("id", ContentUris.parseId(row));
                    done.putExtra("title", cursor.getString(0));
                    done.putExtra("mimetype", cursor.getString(1));
                    done.putExtra("taskid", cursor.getInt(2));
                    done.putExtra("filename", path);
                    sendBroadcast(done);
                }
            } finally {
                cursor.close();
            }
        }
    }
}
