package unnamed;

class DelayedRefreshTask implements Runnable {
  boolean forceRefresh;
  final FileBrowser owner;

  /**
   * Holds the refresh flag that run passes to FileBrowser.refresh.
   */
  public DelayedRefreshTask(FileBrowser container, boolean refresh) {
    owner = container;
    forceRefresh = false;
    forceRefresh = refresh;
  }

  public void run() {
    FileBrowser.refresh(owner, forceRefresh);
  }
}
