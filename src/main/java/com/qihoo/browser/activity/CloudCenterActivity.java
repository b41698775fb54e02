/*
 * Shows one of two cloud-center scenes chosen from the launching intent: an action equal to
 * CloudLabelKind.CLOUDLABEL gives scene 0 with its own title, description and icon, and anything
 * else gives scene 1. The chosen scene is kept in the static sceneType, which applyTheme reads to
 * pick the day or night icon and which getSceneType returns without an instance. onCreate must set
 * sceneType before calling applyTheme. The account manager is initialised with this activity as
 * the last step.
 */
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
     * Static, so the value outlives this instance and is shared by all instances; -1 means no
     * scene has been chosen yet, and applyTheme then leaves the icon alone.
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

        // A device whose model string contains this code gets a separate layout; both layouts must
        // contain every view id looked up below.
        if (Build.MODEL.contains("M032")) {
            setContentView(R.layout.activity_cloud_center_2);
        } else {
            setContentView(R.layout.activity_cloud_center);
        }
        ((TextView) findViewById(R.id.title_view)).setText(R.string.cloud_center_title_view);

        activityType = 0;
        actionButton = (Button) findViewById(R.id.cloud_action);
        backButton = (TextView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_view);
        descriptionView = (TextView) findViewById(R.id.scene_description);
        hintView = (TextView) findViewById(R.id.bind_success_tip);
        iconView = (ImageView) findViewById(R.id.scene_icon);

        Intent intent = getIntent();
        // The conditions are checked in order, so a missing intent or missing action falls through
        // to scene 1 instead of failing.
        if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals(CloudLabelKind.CLOUDLABEL.toString()))) {
            titleView.setText(R.string.cloud_center_title_view_2);
            descriptionView.setText(R.string.cloud_center_description_view);
            try {
                iconView.setBackgroundResource(R.drawable.cloud_center_icon_view_bg_2);
            } catch (Exception | OutOfMemoryError e) {
                // the icon is optional, so a failed load is ignored
            }
            sceneType = 0;
        } else {
            descriptionView.setText(R.string.cloud_center_description_view_2);
            iconView.setBackgroundResource(R.drawable.cloud_center_icon_view_bg);
            sceneType = 1;
        }

        // Both listeners receive this activity; the back button is also reachable through the
        // static getBackButton.
        actionButton.setOnClickListener(new CloudCenterOkListener(this));
        backButton.setOnClickListener(new CloudCenterCloseListener(this));
        applyTheme(AppGlobals.getSharedManager().isNightMode());

        QihooAccountManager.getInstance().initWithActivity((Activity) this, (Runnable) null);
    }

    public void applyTheme(boolean isNight) {
        findViewById(R.id.cloud_center_center).setBackgroundResource(isNight ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.back_button).setBackgroundResource(isNight ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
        findViewById(R.id.scene_button_area).setBackgroundResource(isNight ? R.color.frame_background_bg_color_night : R.drawable.cloud_center_scene_button_area_bg);
        // Padding is reset to zero after the background change, because setting a background
        // resource can apply the drawable's own padding.
        findViewById(R.id.scene_button_area).setPadding(0, 0, 0, 0);
        findViewById(R.id.title_bar).setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        ((TextView) findViewById(R.id.scene_description)).setTextColor(isNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources()
                .getColor(R.color.scene_description_text_color));
        ((TextView) findViewById(R.id.title_view)).setTextColor(isNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(
                R.color.on_theme_mode_changed_title_view_text_color_2));
        hintView.setTextColor(isNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.hint_view_text_color));

        // Scenes 0 and 1 each have a day icon and a night icon; any other value, such as the
        // initial -1, keeps whatever background the icon already has.
        if (sceneType == 0) {
            iconView.setBackgroundResource(isNight ? R.drawable.cloud_center_apply_theme_icon_view_bg_night_2 : R.drawable.cloud_center_icon_view_bg_2);
        } else if (sceneType == 1) {
            iconView.setBackgroundResource(isNight ? R.drawable.cloud_center_apply_theme_icon_view_bg_night : R.drawable.cloud_center_icon_view_bg);
        }
    }

    public static TextView getBackButton(CloudCenterActivity activity) {
        return activity.backButton;
    }

    public static int getSceneType() {
        return sceneType;
    }
}
