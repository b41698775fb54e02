package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Keeps the main layout's status bar in the url bar's colours when the url bar's background
 * changes.
 */
class BackgroundChangedListener implements BackgroundChangeListener {
    final ExpandableView view;

    BackgroundChangedListener(ExpandableView view) {
        this.view = view;
    }

    @Override
    public void onBackgroundChanged(Drawable background, int alpha) {
        view.setStatusBarBackground(true);
    }
}
