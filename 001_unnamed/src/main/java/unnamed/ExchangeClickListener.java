package unnamed;

import android.view.View;

/**
 * Same steps as RefreshRunnable: the current tab is notified as closed, then that index is
 * reopened with false.
 */
class ExchangeClickListener implements View.OnClickListener {
    final TabSwitcherViewWrapper owner;

    ExchangeClickListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyTabClosed(owner.currentIndex);
        owner.openTab(owner.currentIndex, false);
    }
}
