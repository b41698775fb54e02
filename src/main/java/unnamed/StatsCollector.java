package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 * The turbo proxy's usage statistics: once a day the byte totals go to the statistics server
 * (TurboStatsSender builds and judges each attempt; failures are retried with a growing delay, six
 * attempts at most), then the next report is scheduled.
 */
public class StatsCollector {
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static final long REPORT_INTERVAL = 24L * 60 * 60 * 1000;
    private static final long RETRY_STEP = 30L * 1000;
    private static StatsCollector instance;

    private Context context;
    private SharedPreferences prefs;
    private Timer timer;
    private boolean reporting;
    int attempts;
    boolean stopped;

    public static synchronized StatsCollector getInstance() {
        if (instance == null) {
            instance = new StatsCollector();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("turbo_stats", Context.MODE_PRIVATE);
        attempts = prefs.getInt("attempts", 0);
    }

    /** Starts a report when the last one is a day old and none is under way. */
    public synchronized void update() {
        if (prefs == null || reporting) {
            return;
        }
        if (System.currentTimeMillis() - prefs.getLong("last_report", 0) < REPORT_INTERVAL) {
            return;
        }
        reporting = true;
        send(new TurboStatsSender(this));
    }

    static void writePayload(StatsCollector stats, JSONObject root) {
        try {
            SharedPreferences traffic = stats.context.getSharedPreferences("turbo_traffic", Context.MODE_PRIVATE);
            root.put("client_id", TurboPreferences.getInstance().getString("turbo_client_id"));
            root.put("version", SystemInfo.versionName);
            root.put("request_bytes", traffic.getLong("request_bytes", 0));
            root.put("response_bytes", traffic.getLong("response_bytes", 0));
            root.put("attempts", stats.attempts);
            root.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void saveAttempts(StatsCollector stats) {
        stats.prefs.edit().putInt("attempts", stats.attempts).apply();
    }

    /** The report is over (sent or given up): the attempt count starts again. */
    static synchronized void endReport(StatsCollector stats) {
        stats.reporting = false;
        stats.attempts = 0;
        saveAttempts(stats);
    }

    static void markReported(StatsCollector stats) {
        stats.prefs.edit().putLong("last_report", System.currentTimeMillis()).apply();
    }

    static synchronized void scheduleNext(StatsCollector stats) {
        if (stats.timer != null) {
            stats.timer.cancel();
        }
        stats.timer = new Timer();
        stats.timer.schedule(new PollTask(stats), REPORT_INTERVAL);
    }

    static long retryDelay(StatsCollector stats) {
        return RETRY_STEP * stats.attempts;
    }

    static void retry(StatsCollector stats) {
        stats.send(new TurboStatsSender(stats));
    }

    /** Six failures in a row: try again with the next day's report. */
    static void giveUp(StatsCollector stats) {
        if (!stats.stopped) {
            scheduleNext(stats);
        }
    }

    /** POSTs the payload off the main thread and hands the outcome back on it. */
    private void send(final StatsSender sender) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                HttpURLConnection conn = null;
                try {
                    byte[] body = sender.buildPayload().getBytes("UTF-8");
                    conn = (HttpURLConnection) new URL(sender.getUrl()).openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    success = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final boolean result = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sender.report(result);
                    }
                });
            }
        }, "turbo-stats").start();
    }
}
