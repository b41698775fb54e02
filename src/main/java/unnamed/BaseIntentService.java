package unnamed;

import android.app.IntentService;

/**
 * An IntentService: each started intent is handed to onHandleIntent on one worker thread, in
 * turn, and the service stops when none is left.
 */
public abstract class BaseIntentService extends IntentService {
    public BaseIntentService(String name) {
        super(name);
    }
}
