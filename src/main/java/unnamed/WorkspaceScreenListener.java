package unnamed;

/**
 * Mirrors the workspace's current screen into the controller. A repeated notification for the same
 * screen changes nothing.
 */
class WorkspaceScreenListener implements ScreenChangeListener {

    /**
     * The Presenter.
     */
    final SplashWorkspaceController presenter;

    /**
     * Instantiates a new workspace screen listener.
     *
     * @param presenter the SplashWorkspaceController
     */
    WorkspaceScreenListener(SplashWorkspaceController presenter) {
        this.presenter = presenter;
    }

    /*
     * (non-Javadoc)
     * @see unnamed.ScreenChangeListener#onScreenChanged(int)
     */
    @Override
    public void onScreenChanged(int screen) {
        if (presenter.currentScreen != screen) {
            presenter.currentScreen = screen;
            // No screen triggers extra work, so only the stored index changes.
            switch (screen) {
                case 2:
                    break;
            }
        }
    }
}
