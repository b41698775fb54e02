package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.qihoo.browser.activity.SafeCenterActivity;

/**
 * Plays the memory clean on the safe center: starts the ring pulse, then counts the score from 0
 * up to target, each step delayed along the screen's eased curve (0 to 5000 ms).
 */
public class MemoryCleanTask extends AsyncTask<Void, Void, Void> {
    final SafeCenterActivity activity;
    final int target;

    public MemoryCleanTask(SafeCenterActivity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Handler handler = SafeCenterActivity.getMessageHandler(activity);
        handler.sendMessage(handler.obtainMessage(3004, Integer.valueOf(0)));
        for (int i = 0; i <= target; i++) {
            handler.sendMessageDelayed(handler.obtainMessage(3005, Integer.valueOf(i)),
                    SafeCenterActivity.calculateScore(activity, i, target));
        }
        return null;
    }
}
