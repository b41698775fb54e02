package unnamed;

import org.json.JSONObject;

class AnnouncementLoadCallback
    implements ShareCallback
{

    AnnouncementLoadCallback(BaseWifiListActivity baseWifiListActivity)
    {
        activity = baseWifiListActivity;
    }

    public void onError(int i, String s)
    {
    }

    public void onResult(ShareResult shareresult)
    {
        try
        {
            if (shareresult != null && shareresult.data != null)
            {
                BaseWifiListActivity.callParseAnnouncements(activity, (JSONObject)shareresult.data);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final BaseWifiListActivity activity;
}
