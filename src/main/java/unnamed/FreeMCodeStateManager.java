/*
 * Drives the free bubble in two network steps. start fetches a time response, and
 * parseTimeResponse turns its errno and seconds into lastDelay, then either requests menu content
 * or schedules a retry after 25 minutes. parseMenuResponse stores the menu body in the shared
 * bubbleContent. It then shows the bubble after lastDelay in mode 1, or sends button events to the
 * listener in other modes. mcodeState, bubbleContent and lastDelay are static and are read later
 * by the timer tasks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.FreeBubbleContentModel;
import com.qihoo.browser.component.update.models.FreeBubbleContentModel.ResultData;
import com.qihoo.browser.component.update.models.FreeMCodeStateModel;
import com.qihoo.volley.net.NetClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FreeMCodeStateManager {

    public  FreeMCodeButtonListener listener;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FreeMCodeStateManager instance;
    private Timer timer;
    Context context;
    public int mode;
    /**
     * Counts retryPull calls since the last cancelRetry; a successful response does not reset it.
     */
    int retryCount = 0;
    /**
     * Delay in ms for the bubble step; in shineBubble the values -1 and 0 are special cases rather
     * than delays.
     */
    public static long lastDelay = 0;
    public static FreeMCodeStateModel mcodeState;
    public static FreeBubbleContentModel bubbleContent; // 后台配置的气泡show事件对应的内容
    private Map<String, String> headers;
    private boolean useTestServer=false;
    public static FreeMCodeStateManager getInstance() {
        if (instance == null) {
            synchronized (FreeMCodeStateManager.class) {
                if (instance == null) {
                    instance = new FreeMCodeStateManager();
                }
            }
        }
        return instance;
    }

    public FreeMCodeStateManager() {
        headers = new HashMap<String, String>();
    }

    /**
     * The mode is kept for the parse steps and for retries. The test server is used only when the
     * test environment is enabled and debug mode is on.
     */
    public void start(Context context, int Mode) {
        this.context = context;
        this.mode = Mode;
        useTestServer = AppGlobals.getSharedManager().isTestEnvEnabled() && SystemInfo.debugMode;
        headers.put("Host", "mcode-server.example");
        final String url = buildTimeUrl(useTestServer);
        CrashLogger.debug("FreeMCodeStateManager", "FreeMCodeStateManager#pullConfigInfo url = " + url);
        if (TextUtils.isEmpty(url)) {
            CrashLogger.debug("FreeMCodeStateManager", "FreeMCodeStateManager#pullConfigInfo url is null, pleasecheck ......");
            return;
        }
        // Custom headers are sent only with requests to the test server.
        NetClient.getInstance().executeGetRequest(url, useTestServer ? headers : null, new FreeMCodeStateListener(this));
    }

    private String buildTimeUrl(boolean isEnv) {
        String url = null;
        if (isEnv) {
            url = "http://10.16.57.47/mcode/time";
        } else {
            url = "https://mcode-server.example/mcode/time";
        }
        return url;
    }

    void parseTimeResponse(String result) {
        if (TextUtils.isEmpty(result)) return;
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 when errno is absent, so a body without errno takes the success
            // branch.
            int errno = json.optInt("errno");
            String errmsg = json.optString("errmsg");
            // The state model is replaced on every parsed response, including error ones, before
            // errno is checked.
            mcodeState = new FreeMCodeStateModel();
            mcodeState.fromJSON(result);
            if (errno == 1001) {
                ToastManager.getInstance().showToast(context, errmsg);
                return;
            }
            // lastDelay 毫秒数
            if (errno == 0) {
                // Example: second = 600 gives 600,000 ms, under the 1,500,000 ms (25 minute)
                // limit, so the menu is requested with that delay; second = 1800 gives 1,800,000
                // ms and a retry instead.
                long cur = mcodeState.getResult().getSecond() * 1000;
                if (cur < 25 * 60 * 1000) {
                    lastDelay = cur;
                    requestMenuContent();
                } else {
                    retryPull();
                }
                return;
            }
            // errno 1 with rest above 0 requests the menu with a delay of 2 s in mode 1. In other
            // modes the delay is 0, which makes shineBubble send the first-button event at once.
            if (errno == 1 && mcodeState.getResult() != null && mcodeState.getResult().getRest() > 0) {
                lastDelay = mode == 1 ? 2 * 1000 : 0;
                requestMenuContent();
                return;
            }
            // errno 2 acts only in mode 2, where lastDelay -1 makes shineBubble send the
            // second-button event; any other errno value ends with no action.
            if (errno == 2) {
                if (mode == 2) {
                    lastDelay = -1;
                    requestMenuContent();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重试算法,半小时以内再次重试
     */
    public void retryPull() {
        // The count rises before the check, so calls one to four schedule a retry. The fifth call
        // stops retrying and uses the server's seconds as the delay, without the 25-minute cap.
        retryCount++;
        CrashLogger.debug("FreeMCodeStateManager", "repeat :" + retryCount + " s");
        if (retryCount > 4) {
            CrashLogger.debug("FreeMCodeStateManager", "over max request times");
            if (mcodeState != null && mcodeState.getResult() != null) {
                lastDelay = mcodeState.getResult().getSecond() * 1000;
                requestMenuContent();
            }
            return;
        }
        // Cancelling the previous timer keeps at most one retry pending; a cancelled Timer cannot
        // schedule again, so a new one is created.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // 25分钟
        timer.schedule(new MCodeStateRetryTask(this), 25 * 60 * 1000);
    }

    /**
     * 取消重试
     */
    public void cancelRetry() {
        // Resets the counter so the next retryPull starts counting from one again.
        try {
            if (timer != null) {
                timer.cancel();
            }
            retryCount = 0;
        } catch (Exception e) {

        }
    }

    /**
     * Each call creates its own Timer, which cancelAfterRun cancels after the single run so its
     * thread ends.
     */
    public void scheduleBubble(long delay) {
        CrashLogger.debug("FreeMCodeStateManager", "ready to show free bubble in " + delay / 1000 + " seconds");
        Timer bubbleTimer = new Timer();
        bubbleTimer.schedule(cancelAfterRun(bubbleTimer, new BubbleShowTask(this)), delay);
    }

    /**
     * Wraps the task so the owning Timer is cancelled in a finally block after the run, even if
     * the task throws.
     */
    private static TimerTask cancelAfterRun(final Timer owner, final TimerTask task) {
        return new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    owner.cancel();
                }
            }
        };
    }

    /**
     * A delay of -1 sends the second button text with false, and 0 sends the first button text
     * with true. Any other delay sends button text 0 with false now, and after the delay
     * BubbleShineTask sends the first text with true.
     */
    public void shineBubble(long delay) {
        CrashLogger.debug("FreeMCodeStateManager", "ready to shine in " + delay / 1000 + " seconds");
        if (bubbleContent == null || bubbleContent.getResult() == null || listener == null) {
            return;
        }
        final ResultData res = bubbleContent.getResult();
        if (delay == -1) {
            listener.onEvent(res.getAct_id(), res.getButton_text2(), false);
            return;
        }
        if (delay == 0) {
            listener.onEvent(res.getAct_id(), res.getButton_text1(), true);
            return;
        }
        listener.onEvent(res.getAct_id(), res.getButton_text0(), false);
        Timer bubbleTimer = new Timer();
        bubbleTimer.schedule(cancelAfterRun(bubbleTimer, new BubbleShineTask(this, res)), delay);
    }

    private void requestMenuContent() {

        useTestServer = AppGlobals.getSharedManager().isTestEnvEnabled() && SystemInfo.debugMode;
        headers.put("Host", "mcode-server.example");
        String url;
        if (useTestServer) {
            url = "http://10.16.57.47/mcode/menu";
        } else {
            url = "https://mcode-server.example/mcode/menu";
        }
        CrashLogger.debug("FreeMCodeStateManager", "FreeMCodeStateManager#requestBubbleEventContent url = " + url);
        if (TextUtils.isEmpty(url)) {
            CrashLogger.debug("FreeMCodeStateManager", "FreeMCodeStateManager#requestBubbleEventContent url is null, pleasecheck ......");
            return;
        }
        NetClient.getInstance().executeGetRequest(url, useTestServer ? headers : null, new BubbleContentListener(this));
    }

    void parseMenuResponse(String result) {
        if (TextUtils.isEmpty(result)) return;
        try {
            JSONObject json = new JSONObject(result);
            int errno = json.optInt("errno");
            json.optString("errmsg");
            // The content is replaced before errno is checked; on a nonzero errno the new content
            // is stored but nothing is shown.
            bubbleContent = new FreeBubbleContentModel();
            bubbleContent.fromJSON(result);
            if (errno != 0) return;
            // Mode 1 shows the bubble after lastDelay; every other mode goes through shineBubble.
            if (mode == 1) {
                scheduleBubble(lastDelay);
            } else {
                shineBubble(lastDelay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(FreeMCodeButtonListener listener) {
        this.listener = listener;
    }
}
