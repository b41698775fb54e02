package unnamed;

/** Asked before a CheckBoxPreference flips; returning true means the listener took over the change. */
public interface OnSpecialCheckListener {
    boolean onSpecialCheck(boolean isChecked);
}
