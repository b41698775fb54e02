/*
 * Runnable that fetches frequent visits and sends them to the handler as message 10001 with the
 * list as obj. Nothing is sent when the list or the handler is null. Unlike message 10000's
 * sender, it swallows any Exception from the fetch, so a failure sends nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class SafeListResultPoster implements Runnable {
    final AdblockStore host;
    final Handler handler;

    SafeListResultPoster(AdblockStore host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    public void run() {
        try {
            ArrayList<UrlInfo> list = FrequentVisits.getFrequentVisits(handler);
            if (list != null) {
                Message msg = new Message();
                msg.what = 10001;
                msg.obj = list;
                if (handler != null)
                    handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }
}
