package unnamed;

/**
 * The close button of a full-height bottom slider: slides it out like the other sliders.
 */
class BottomSliderCloseFullListener extends BottomSliderCloseListener {
    BottomSliderCloseFullListener(ExpandableView owner) {
        super(owner);
    }
}
