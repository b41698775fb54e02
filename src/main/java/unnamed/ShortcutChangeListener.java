package unnamed;

/** Told when a speed-dial shortcut (category, row, column, page) is added, moved or removed. */
public interface ShortcutChangeListener {
    void onShortcutChanged(ShortcutItem shortcut, int status, boolean selected);
}
