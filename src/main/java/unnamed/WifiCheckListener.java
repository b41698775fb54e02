package unnamed;

/** Told whether the connected Wi-Fi is a partner hotspot (then no portal page needs loading). */
interface WifiCheckListener {
    void onCheckResult(boolean isPartnerWifi);
}
