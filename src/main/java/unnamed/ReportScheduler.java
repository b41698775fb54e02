package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Sends the stored statistics reports (HttpEventSender) on a worker thread, now or after a delay;
 * a new delayed send replaces the pending one, and cancel drops it.
 */
class ReportScheduler {
    private static ReportScheduler instance;

    private final Context context;
    private final Handler handler;
    private final Runnable send = new Runnable() {
        @Override
        public void run() {
            HttpEventSender.getInstance(context).flush();
        }
    };

    private ReportScheduler(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("ReportScheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static synchronized ReportScheduler forContext(Context context) {
        if (instance == null) {
            instance = new ReportScheduler(context);
        }
        return instance;
    }

    void sendNow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                HttpEventSender.getInstance(context).flush();
            }
        });
    }

    void scheduleSend(long delayMillis) {
        handler.removeCallbacks(send);
        handler.postDelayed(send, delayMillis);
    }

    void cancel() {
        handler.removeCallbacks(send);
    }
}
