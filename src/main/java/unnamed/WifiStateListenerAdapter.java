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
        BaseWifiListActivity.callUpdateViewVisibility(activity);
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
        BaseWifiListActivity.callUpdateSupplicantState(activity, supplicantstate);
    }

    public void onAuthenticationError(AccessPoint accesspoint)
    {
        try
        {
            if (accesspoint != null && !accesspoint.isPasswordErrorIgnored())
            {
                activity.handler.postDelayed(new DelayedReportTask(this, accesspoint), 3000L);
                BaseWifiListActivity.callShowTip(activity, accesspoint);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final BaseWifiListActivity activity;
}
