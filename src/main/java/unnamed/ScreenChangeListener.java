package unnamed;

/** Told the index of the screen a Workspace has moved to. */
public interface ScreenChangeListener {
    void onScreenChanged(int screen);
}
