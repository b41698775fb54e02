package com.qihoo.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.QihooAccountManager;
import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.CloudCenterOkListener;
import unnamed.CloudCenterCloseListener;
import unnamed.CloudLabelKind;

public class CloudCenterActivity extends BaseActivity {
    /**
     * Static, so all instances share it. It is -1 until the first onCreate, then 0 for the
     * cloud-label action and 1 otherwise. While it is -1, applyTheme changes no icon.
     */
    private static int sceneType = -1;
    private Button actionButton = null;
    private TextView backButton = null;
    private TextView descriptionView = null;
    private TextView titleView = null;
    private TextView hintView = null;
    private ImageView iconView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is picked by a substring match on the device model.
        if (Build.MODEL.contains("M032")) {
            setContentView(2130903089);
        } else {
            setContentView(2130903088);
        }
        ((TextView) findViewById(R.id.title_view)).setText(2131165952);

        activityType = 0;
        actionButton = (Button) findViewById(R.id.cloud_action);
        backButton = (TextView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_view);
        descriptionView = (TextView) findViewById(R.id.scene_description);
        hintView = (TextView) findViewById(R.id.bind_success_tip);
        iconView = (ImageView) findViewById(R.id.scene_icon);

        Intent intent = getIntent();
        // A null intent or a null action falls through to the else branch (sceneType 1).
        if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals(CloudLabelKind.CLOUDLABEL.toString()))) {
            // Replaces the title set just above with the cloud-label title.
            titleView.setText(2131166199);
            descriptionView.setText(2131165953);
            try {
                iconView.setBackgroundResource(2130837645);
            } catch (Exception | OutOfMemoryError e) {
                // the icon is optional, so a failed load is ignored
            }
            sceneType = 0;
        } else {
            descriptionView.setText(2131165955);
            iconView.setBackgroundResource(2130837641);
            sceneType = 1;
        }

        actionButton.setOnClickListener(new CloudCenterOkListener(this));
        backButton.setOnClickListener(new CloudCenterCloseListener(this));
        // This must follow the sceneType assignment and the hintView lookup, since applyTheme
        // reads both.
        applyTheme(AppGlobals.getSharedManager().isNightMode());

        QihooAccountManager.getInstance().initWithActivity((Activity) this, (Runnable) null);
    }

    public void applyTheme(boolean isNight) {
        findViewById(R.id.cloud_center_center).setBackgroundResource(isNight ? 2131296433 : 2131296434);
        findViewById(R.id.back_button).setBackgroundResource(isNight ? 2130838741 : 2130838739);
        findViewById(R.id.scene_button_area).setBackgroundResource(isNight ? 2131296287 : 2130837654);
        findViewById(R.id.scene_button_area).setPadding(0, 0, 0, 0);
        findViewById(R.id.title_bar).setBackgroundResource(isNight ? 2131296289 : 2131296288);
        ((TextView) findViewById(R.id.scene_description)).setTextColor(isNight ? getResources().getColor(2131296296) : getResources()
                .getColor(2131296334));
        ((TextView) findViewById(R.id.title_view)).setTextColor(isNight ? getResources().getColor(2131296296) : getResources().getColor(
                2131296615));
        hintView.setTextColor(isNight ? getResources().getColor(2131296296) : getResources().getColor(2131296318));

        // The icon is re-picked for the theme only for scene 0 or 1.
        if (sceneType == 0) {
            iconView.setBackgroundResource(isNight ? 2130837646 : 2130837645);
        } else if (sceneType == 1) {
            iconView.setBackgroundResource(isNight ? 2130837642 : 2130837641);
        }
    }

    public static TextView getBackButton(CloudCenterActivity activity) {
        return activity.backButton;
    }

    /**
     * Returns the shared static sceneType.
     */
    public static int hideKeyboard() {
        return sceneType;
    }
}
