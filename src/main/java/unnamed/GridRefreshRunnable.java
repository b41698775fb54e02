/*
 * Runnable posted after a grid animation that casts the grid's navigation listener to
 * SpeedDialContainer and has it refresh its pages.
 */
package unnamed;

import com.qihoo.browser.frequent.FrequentVisitGridView;

class GridRefreshRunnable implements Runnable {
    
    final GridAnimationListener listener;

    GridRefreshRunnable(GridAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((SpeedDialContainer) FrequentVisitGridView.getNavigationListener(listener.gridView)).refreshPages();
    }
}
