package unnamed;

class DelayedRefreshTask
    implements Runnable
{

    DelayedRefreshTask(BaseWifiListActivity baseWifiListActivity)
    {
        activity = baseWifiListActivity;
    }

    public void run()
    {
        if (((BaseWifiListActivity) activity).wifiManager.isWifiEnabled())
        {
            ((BaseWifiListActivity) activity).wifiManager.startScan();
        }
        ((BaseWifiListActivity) activity).ready = true;
    }

    final BaseWifiListActivity activity;
}
