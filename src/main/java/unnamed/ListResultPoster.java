/*
 * Runnable that fetches frequent visits and sends them to the handler as message 10000 with the
 * list as obj. Nothing is sent when the list or the handler is null. Exceptions from the fetch
 * propagate to the caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ListResultPoster implements Runnable {
    final AdblockStore host;
    final Handler handler;

    ListResultPoster(AdblockStore host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    public void run() {
        ArrayList<UrlInfo> list = FrequentVisits.getFrequentVisits(handler);
        if (list != null && handler != null) {
            Message msg = new Message();
            msg.what = 10000;
            msg.obj = list;
            if (handler != null)
                handler.sendMessage(msg);
        }
    }
}
