/*
 * Guide screen built on the splash layout. A GuidePageHelper view is added to the Workspace; its
 * button closes the activity and its checkbox mirrors the no-guide setting. The screen returns to
 * portrait on any orientation change and draws under a translucent status bar on KitKat and later.
 * On each resume it registers with SettingsRefresher and requests a refresh, and refreshViews
 * resyncs the checkbox. Static accessors let code outside the class read and set currentScreen.
 */
package com.qihoo.browser.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.qihoo.browser.R;
import com.qihoo.browser.view.Workspace;

import unnamed.AppGlobals;
import unnamed.BaseAccountActivity;
import unnamed.BrowserUtil2;
import unnamed.GuidePageHelper;
import unnamed.OrientationListener;
import unnamed.SettingsRefresher;
import unnamed.StatusBarUtil;
import unnamed.SystemInfo;
import unnamed.UserGuidePageListener;

public class UserGuideActivity extends BaseAccountActivity implements OrientationListener, OnClickListener {
    
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.splash, null);
        // Content draws beneath a translucent status bar, which is why status-bar tinting is
        // turned off below.
        if (StatusBarUtil.isKitKatOrLater()) {
            StatusBarUtil.setStatusBarTranslucent(this, true);
            if (rootView != null) {
                rootView.setFitsSystemWindows(false);
            }
        }
        setContentView(rootView);
        initViews();
    }
    @Override
    public void onOrientationChange() {
        super.onOrientationChange();
        // Any orientation change puts the screen back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and refresh run on every resume, so the checkbox can pick up a value
        // changed while this screen was hidden.
        SettingsRefresher.getInstance().register(this);
        SettingsRefresher.getInstance().refresh();
    }
    
    @Override
    protected boolean isStatusBarTintDisabled() {
        return true;
    }
    
    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Null until initViews has assigned it.
        if(noGuideCheckBox != null) {
            noGuideCheckBox.setChecked(AppGlobals.getSharedManager().isNoGuide());
        }
    }

    private Workspace workspace = null;
    /**
     * Fixed at three entries, indices 0 to 2, matching the three indicator views looked up in
     * initViews.
     */
    private ImageView[] pageIndicators = new ImageView[3];
    private int currentScreen = 0;
    private CheckBox noGuideCheckBox = null;

    public static int getCurrentScreen(UserGuideActivity activity) {
        return activity.currentScreen;
    }

    /**
     * Returns the value it just stored.
     */
    public static int setCurrentScreen(UserGuideActivity activity, int currentScreen) {
        activity.currentScreen = currentScreen;
        return currentScreen;
    }

    private void initViews() {
        pageIndicators[0] = (ImageView) findViewById(R.id.page1_indicator);
        pageIndicators[1] = (ImageView) findViewById(R.id.page2_indicator);
        pageIndicators[2] = (ImageView) findViewById(R.id.page3_indicator);
        
        // All three indicators start hidden.
        pageIndicators[0].setVisibility(View.INVISIBLE);
        pageIndicators[1].setVisibility(View.INVISIBLE);
        pageIndicators[2].setVisibility(View.INVISIBLE);

        workspace = (Workspace) findViewById(R.id.page_container);
        workspace.setCurrentScreen(0);
        
        GuidePageHelper guideHelper = new GuidePageHelper(this);
        workspace.addView(guideHelper.getView());
        guideHelper.getButton().setOnClickListener(this);
        noGuideCheckBox = guideHelper.getNoGuideCheckBox();
        
        workspace.setOnScreenChangeListener(new UserGuidePageListener(this));
        
        // On notched screens the content is pushed down by 80 dp, e.g. 240 px at density 3.0, and
        // stretched to fill its parent.
        if (BrowserUtil2.hasNotch()) {
            RelativeLayout layout = (RelativeLayout) guideHelper.getView().findViewById(R.id.content_layout);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, (int) (80 * SystemInfo.density), 0, 0);
            layout.setLayoutParams(params);
        }
        // Started only after the click listener, checkbox reference, page listener and notch
        // layout are in place.
        guideHelper.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button:
            finish();
            break;
        default:
            break;
        }
    }
}
