package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

/**
 * Asks the gateway again for the bound number's balance and used traffic; the reply refreshes the
 * free center through RestTrafficListener.
 */
public class RestTrafficRequestTask implements Runnable {
    final FreeCenterActivity activity;

    public RestTrafficRequestTask(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FreeTrafficManager.getInstance().requestRestTrafficInfo(BrowserSettings.getInstance().getBoundPhone(),
                BrowserSettings.getInstance().getFreeUserKey(), new RestTrafficListener(activity, null));
    }
}
