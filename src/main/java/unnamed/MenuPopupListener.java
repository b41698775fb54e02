package unnamed;

/**
 * The Wi-Fi list's "more" menu: refresh the list, or open the free Wi-Fi app.
 */
interface MenuPopupListener {
    void onRefresh();

    void onOpenFreeWifi();
}
