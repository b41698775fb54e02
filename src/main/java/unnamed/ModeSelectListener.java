package unnamed;

/** Told which notification mode (by index) the user picked. */
public interface ModeSelectListener {
    void onModeSelected(int mode);
}
