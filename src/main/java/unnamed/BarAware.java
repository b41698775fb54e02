package unnamed;

/**
 * Registered with SpeedDialContainer.addEditListener; told when the speed-dial grid enters or
 * leaves edit mode.
 */
public interface BarAware {
    void onEditModeChanged(boolean editMode);
}
