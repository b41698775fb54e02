package unnamed;

class DelayedRefreshTask implements Runnable {
  boolean forceRefresh;
  FileBrowser owner;
  BaseWifiListActivity activity;

  /**
   * Holds the refresh flag that run passes to FileBrowser.refresh.
   */
  public DelayedRefreshTask(FileBrowser container, boolean refresh) {
    owner = container;
    forceRefresh = false;
    forceRefresh = refresh;
  }

  /**
   * For the Wi-Fi list: run starts a scan when Wi-Fi is on and marks the list ready.
   */
  DelayedRefreshTask(BaseWifiListActivity baseWifiListActivity)
  {
      activity = baseWifiListActivity;
  }

  public void run() {
    if (activity != null)
    {
        if (activity.wifiManager.isWifiEnabled())
        {
            activity.wifiManager.startScan();
        }
        activity.ready = true;
        return;
    }
    FileBrowser.refresh(owner, forceRefresh);
  }
}
