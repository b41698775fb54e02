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
    public void onProgress(DownloadTask3 task) {
    }

    @Override
    public void onSuccess(DownloadTask3 task) {
        player.startXstmPrepare();
    }

    @Override
    public void onFailure(DownloadTask3 task) {
        player.startXstmPrepare();
    }
}
