package unnamed;

import com.qihoo.browser.activity.UserGuideActivity;

/**
 * Keeps the guide activity's current screen index in step with the workspace.
 */
public class UserGuidePageListener implements ScreenChangeListener {

    /**
     * The Activity.
     */
    final UserGuideActivity activity;

    /**
     * Instantiates a new user guide page listener.
     *
     * @param activity the user guide activity
     */
    public UserGuidePageListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    /*
	 * (non-Javadoc)
	 * @see unnamed.ScreenChangeListener#onScreenChanged(int)
	 */
    @Override
    public void onScreenChanged(int screen) {
        // Only a change of screen updates the stored index. The switch performs no action for any
        // screen.
        if (UserGuideActivity.getCurrentScreen(activity) != screen) {
            UserGuideActivity.setCurrentScreen(activity, screen);
            switch (screen) {
                default:
                    break;

            }

        }
    }
}
