package unnamed;

import android.net.wifi.SupplicantState;

import java.util.List;

class WifiStateListenerAdapter
    implements WifiStateListener
{

    WifiStateListenerAdapter(BaseWifiListActivity baseWifiListActivity)
    {
        this.activity = baseWifiListActivity;
    }

    public void onWifiStateChanged()
    {
        BaseWifiListActivity.access$2700(activity);
    }

    public void onScanResults(List<AccessPoint> list)
    {
        activity.onWifiListUpdated();
    }

    public void onConnecting()
    {
        activity.dismissTipDialog();
        activity.onWifiConnecting();
    }

    public void onConnected()
    {
        activity.dismissTipDialog();
        activity.onWifiConnected();
    }

    public void onDisconnected()
    {
        activity.onWifiDisconnected();
    }

    public void onWifiDisabled()
    {
        activity.dismissTipDialog();
        activity.onWifiDisabled();
    }

    public void onSupplicantStateChanged(SupplicantState supplicantstate)
    {
        BaseWifiListActivity.access$2800(activity, supplicantstate);
    }

    public void onAuthenticationError(AccessPoint accesspoint)
    {
        try
        {
            if (accesspoint != null && !accesspoint.isPasswordErrorIgnored())
            {
                activity.handler.postDelayed(new DelayedReportTask(this, accesspoint), 3000L);
                BaseWifiListActivity.access$2900(activity, accesspoint);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final BaseWifiListActivity activity;
}
