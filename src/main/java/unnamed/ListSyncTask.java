/*
 * Runnable that replaces all stored frequent visits with the given list, using the host's context.
 */
package unnamed;

import java.util.List;

class ListSyncTask implements Runnable {
    final AdblockStore host;
    final List list;

    ListSyncTask(AdblockStore host, List list) {
        this.host = host;
        this.list = list;
    }

    public void run() {
        FrequentVisits.replaceAll(host.context, list);
    }
}
