package unnamed;

/**
 * Waits for the player's native library download: once it has finished, well or not, the
 * player goes on preparing (which reports an error itself when the library is still missing).
 */
class LibraryDownloadCallback implements SoDownloadCallback {
    final DynamicMediaPlayer player;

    LibraryDownloadCallback(DynamicMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgress(ThreadedDownloadTask task) {
    }

    @Override
    public void onSuccess(ThreadedDownloadTask task) {
        player.startXstmPrepare();
    }

    @Override
    public void onFailure(ThreadedDownloadTask task) {
        player.startXstmPrepare();
    }
}
