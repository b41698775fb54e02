package unnamed;

class MorePopupListener implements MenuPopupListener {

    MorePopupListener(MoreClickListener moreClickListener) {
        parent = moreClickListener;
    }

    @Override
    public void onRefresh() {
        if (parent.activity.wifiManager.isWifiEnabled()) {
            parent.activity.listView.startRefresh();
        }
    }

    @Override
    public void onOpenFreeWifi() {
        parent.activity.openFreeWifiApp(true);
    }

    final MoreClickListener parent;
}
