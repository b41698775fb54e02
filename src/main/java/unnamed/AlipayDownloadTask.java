package unnamed;

/**
 * Runs off the main thread: asks the Alipay update server where its installer is and queues the
 * download of it to the path given.
 */
class AlipayDownloadTask implements Runnable {
    final AlipayUrlHandler owner;
    final String localPath;

    AlipayDownloadTask(AlipayUrlHandler owner, String localPath) {
        this.owner = owner;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        String url = owner.getUpdateUrl(null);
        if (url != null) {
            owner.reportBehavior(owner.activity, url, localPath);
        }
    }
}
