package unnamed;

import android.view.View;

/**
 * The close button of a bottom slider: slides it out.
 */
class BottomSliderCloseListener implements View.OnClickListener {
    final ExpandableView owner;

    BottomSliderCloseListener(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideBottomSlider(true);
    }
}
