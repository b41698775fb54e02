package unnamed;

/** A statistics report: where it goes, what it sends, and what to do with the outcome. */
interface StatsSender {
    String getUrl();

    String buildPayload();

    void report(boolean success);
}
