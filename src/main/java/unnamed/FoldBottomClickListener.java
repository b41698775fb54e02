package unnamed;

import android.view.View;

/**
 * Tapping the bottom mask closes the folder, the same as the top mask.
 */
class FoldBottomClickListener implements View.OnClickListener {
    final FoldView foldView;
    final SpeedDialContainer container;

    FoldBottomClickListener(FoldView foldView, SpeedDialContainer container) {
        this.foldView = foldView;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        container.closeFolder(false, true);
    }
}
