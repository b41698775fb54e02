package unnamed;

import android.view.View;

/**
 * Same steps as RefreshRunnable: the tab at the current index becomes the current tab, then that
 * index is reopened with false.
 */
class ExchangeClickListener implements View.OnClickListener {
    final TabSwitcherViewWrapper owner;

    ExchangeClickListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectTabAt(owner.currentIndex);
        owner.openTab(owner.currentIndex, false);
    }
}
