/*
 * Builds the splash screen's paging view and handles its accept button. initViews has to run
 * first: setupViews looks up and hides the three page indicators, adds a single agreement page to
 * the Workspace, and wires both the accept button and a WorkspaceScreenListener, which keeps
 * currentScreen in step with paging. Pressing the accept button saves the user-experience
 * preference, records the running version name as the agreement version and starts the browser.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.SplashActivity;
import com.qihoo.browser.view.Workspace;

public class SplashWorkspaceController implements View.OnClickListener {

    /**
     * The splash activity.
     */
    final SplashActivity splashActivity;

    /**
     * The page indicator icons.
     */
    private ImageView[] pageIcons;
    /**
     * work space.
     */
    private Workspace workspace;

    /**
     * The checkbox of the agreement page.
     */
    private CheckBox checkBox;

    /**
     * The current screen.
     */
    int currentScreen;

    /**
     * @param splashActivity the splash activity
     */
    public SplashWorkspaceController(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
        workspace = null;
        // Sized for the three indicator views ime1 to ime3 that setupViews fills in.
        pageIcons = new ImageView[3];
        checkBox = null;
        currentScreen = 0;
    }

    public static void initViews(SplashWorkspaceController controller, Activity activity) {
        controller.setupViews(activity);
    }

    /**
     * Setup views.
     *
     * @param activity activity
     */
    private void setupViews(Activity activity) {
        // 初始化页面标志.
        pageIcons[0] = (ImageView) splashActivity.findViewById(R.id.ime1);
        pageIcons[1] = (ImageView) splashActivity.findViewById(R.id.ime2);
        pageIcons[2] = (ImageView) splashActivity.findViewById(R.id.ime3);
        pageIcons[0].setVisibility(View.INVISIBLE);
        pageIcons[1].setVisibility(View.INVISIBLE);
        pageIcons[2].setVisibility(View.INVISIBLE);
        workspace = (Workspace) splashActivity.findViewById(R.id.page_container);
        // 设置默认选中的滚屏.
        workspace.setCurrentScreen(0);
        // Only this one agreement page is added to the workspace, and its view supplies the accept
        // button and the checkbox.
        UserExpBanner listPageLayout = new UserExpBanner(activity);
        workspace.addView(listPageLayout.getView());
        View accept = listPageLayout.getButton();
        // 同意按钮.
        accept.setOnClickListener(this);
        checkBox = listPageLayout.getCheckBox();

        // 滚屏监听.
        workspace.setOnScreenChangeListener(new WorkspaceScreenListener(this));
        // On devices that need it, the reader layout is pushed down by 80 density-independent
        // units turned into pixels; for example, a density of 2.0 gives a top margin of 160 px.
        if (DeviceUtils.needsExtraTopMargin()) {
            RelativeLayout accetpReaderLayout = (RelativeLayout) listPageLayout.getView().findViewById(R.id.noaccept_reader_layout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, (int) ((80.0F * SystemInfo.density)), 0, 0);
            accetpReaderLayout.setLayoutParams(lp);
        }
        // Shown only after its button, its listener and any margin change are in place.
        listPageLayout.show();
    }

    /**
     * Stores the user agreement choice and starts the browser.
     */
    private void onAgreementConfirmed() {
        // The stored UX-plan value is read, logged as on or off and saved again as is.
        boolean checked = SplashActivity.getPreferences(splashActivity).isUxPlanEnabled();
        Logger.debug("SplashActivity", "user agreement with ux " + (checked ? "on" : "off"));
        SplashActivity.getPreferences(splashActivity).setUxPlanEnabled(checked);
        SplashActivity.getPreferences(splashActivity).setAgreementVersion(SystemInfo.versionName);
        Logger.debug("progress", "initBrowser int 7439 onJoinUserAgreeClick");
        // Same entry point the splash handler uses for its message with what equal to 1.
        SplashActivity.startBrowserFrom(splashActivity);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the button_action id is handled; clicks from any other view do nothing.
        int id = v.getId();
        switch (id) {

            case R.id.button_action:
                onAgreementConfirmed();
                break;
        }
    }
}
