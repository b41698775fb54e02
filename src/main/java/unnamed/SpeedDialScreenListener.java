package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

/**
 * The home pager's screen-move listener: as its screens scroll and when it settles on one, the
 * url bar background follows (the weather background on the navigation page, the plain one on the
 * grid pages).
 */
class SpeedDialScreenListener implements ScreenMoveListener {
    final SpeedDialContainer owner;

    SpeedDialScreenListener(SpeedDialContainer owner) {
        this.owner = owner;
    }

    @Override
    public void onScreenChanged(boolean changed, int screen) {
        if (changed) {
            owner.setCurrentScreen(screen, true);
        }
        updateUrlBar();
    }

    @Override
    public void onScreenMove(int scrollX) {
        updateUrlBar();
    }

    private void updateUrlBar() {
        NavigationPageView page = owner.getNavigationPageView();
        if (page != null) {
            page.updateUrlBarBackground();
        }
    }
}
