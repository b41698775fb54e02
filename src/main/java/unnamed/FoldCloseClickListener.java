package unnamed;

import android.view.View;

/**
 * Tapping either mask closes the open folder through the container.
 */
class FoldCloseClickListener implements View.OnClickListener {
    final FoldView foldView;
    final SpeedDialContainer container;

    FoldCloseClickListener(FoldView foldView, SpeedDialContainer container) {
        this.foldView = foldView;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        container.closeFolder(false, true);
    }
}
