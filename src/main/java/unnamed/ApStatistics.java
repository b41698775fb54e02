package unnamed;

/** What is known and reported about one network: its names, password and whether it may be shared. */
class ApStatistics {
    String bssid;
    String ssid;
    String password;
    String identifier;
    boolean shareable = true;
    String shareInfo;

    static ApStatistics from(AccessPoint ap) {
        ApStatistics s = new ApStatistics();
        s.bssid = ap.getBssid();
        s.ssid = ap.getSsid();
        s.password = ap.getPassword();
        s.identifier = ap.getBssid();
        s.shareable = ap.getShareStatus() != 3;
        return s;
    }
}
