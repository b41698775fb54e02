package unnamed;

class ConnectResultCallback
    implements ShareCallback
{

    ConnectResultCallback(BaseWifiListActivity baseWifiListActivity, AccessPoint accesspoint)
    {
        activity = baseWifiListActivity;
        wifi = accesspoint;
    }

    public void onError(int i, String s)
    {
    }

    public void onResult(ShareResult shareresult)
    {
        if (shareresult.isSuccess())
        {
            wifi.setShared(true);
            if (activity.getListView() != null && activity.getListView().getApViewHeader() != null)
            {
                activity.getListView().getApViewHeader().onShareStateChanged(wifi);
            }
        }
    }

    final BaseWifiListActivity activity;
    final AccessPoint wifi;
}
