package unnamed;

class DelayedReportTask
    implements Runnable
{

    DelayedReportTask(WifiStateListenerAdapter wifistatelisteneradapter, AccessPoint accesspoint)
    {
        this.listener = wifistatelisteneradapter;
        this.wifiInfo = accesspoint;
    }

    public void run()
    {
        ApStatistics apstatistics = new ApStatistics();
        apstatistics.bssid = wifiInfo.getBssid();
        apstatistics.ssid = wifiInfo.getSsid();
        apstatistics.password = wifiInfo.getPassword();
        ApReporter.report(apstatistics);
    }

    final WifiStateListenerAdapter listener;
    final AccessPoint wifiInfo;
}
