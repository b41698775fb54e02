package unnamed;

/**
 * Tells the free Wi-Fi server (see ShareSender) that a network's password failed to connect, so a
 * shared password that no longer works can be dropped there. Share kind 1 is this report; the answer
 * is not needed.
 */
class ApReporter {

    static void report(ApStatistics statistics) {
        ShareSender.send(statistics, 1, new ShareCallback() {
        });
    }
}
