/*
 * Builds the about screen. onCreate inflates the layout, then initViews fills three rows from one
 * item layout: a version string and two link addresses. It also sets the title and wires the back
 * button and the two link rows. A click on a link row opens that row's address. onThemeModeChanged
 * repaints the content background, each row through applyItemTheme, and the title bar. It reads
 * the three row fields, so it depends on initViews having run first.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseAccountActivity;
import unnamed.ThemeManager;
import unnamed.SystemInfo;
import unnamed.AboutBackListener;

/**
 * About screen with three rows built from one item layout (title_text, item_detail, item_image).
 * Only the weibo and forum rows are clickable.
 */
public class PreferenceAboutActivity extends BaseAccountActivity implements View.OnClickListener {

    /**
     * Each address is shown as its row's detail text and is also parsed into the click intent's
     * data, so editing one field changes both.
     */
    private String weiboUrl = "http://weibo.cn/example";
    private String forumUrl = "http://bbs.browser.example/forum-178-1.html";
    /**
     * The rows are kept as fields so theme changes can repaint them after creation. They stay null
     * until initViews runs.
     */
    private View versionItem;
    private View weiboItem;
    private View forumItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_about);
        // This must follow setContentView, because every lookup in initViews needs the inflated
        // layout.
        initViews();
    }

    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.title_text);

        // 版本
        versionItem = findViewById(R.id.version_item);
        // Lookups are scoped to the row, because each row and the title bar reuse the id
        // title_text.
        TextView versionTitle = (TextView) versionItem.findViewById(R.id.title_text);
        versionTitle.setText(R.string.version_name);
        TextView versionDetail = (TextView) versionItem.findViewById(R.id.item_detail);
        // The version text is the version name with the build suffix appended directly.
        versionDetail.setText(SystemInfo.versionName + SystemInfo.getBuildSuffix());
        ImageView imageView = (ImageView) versionItem.findViewById(R.id.item_image);
        // The version row has no click listener, so its item image is hidden.
        imageView.setVisibility(View.GONE);
        // 微博
        weiboItem = findViewById(R.id.weibo_item);
        weiboItem.setOnClickListener(this);
        TextView weiboTitle = (TextView) weiboItem.findViewById(R.id.title_text);
        weiboTitle.setText(R.string.weibo_name);
        TextView weiboDetail = (TextView) weiboItem.findViewById(R.id.item_detail);
        weiboDetail.setText(weiboUrl);

        // 论坛
        forumItem = findViewById(R.id.forum_item);
        forumItem.setOnClickListener(this);
        TextView forumTitle = (TextView) forumItem.findViewById(R.id.title_text);
        forumTitle.setText("我们的论坛");
        TextView forumDetail = (TextView) forumItem.findViewById(R.id.item_detail);
        forumDetail.setText(forumUrl);

        // The title color here follows the night flag only at creation time. Later switches are
        // applied in onThemeModeChanged.
        textView.setText(R.string.about_version);
        textView.setTextColor(ThemeManager.getInstance().isNightMode() ? getResources().getColor(R.color.tab_btn_night_mode)
                : getResources().getColor(R.color.menu_item));
        findViewById(R.id.button_back).setOnClickListener(new AboutBackListener(this));
        findViewById(R.id.button_back).setBackgroundResource(
                ThemeManager.getInstance().isNightMode() ? R.drawable.back_btn_background_night : R.drawable.back_btn_background);
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume, because every value on this screen is set once in
        // initViews.
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Any other id, such as the version row, which has no listener, leaves the screen
        // unchanged.
        if (v.getId() == R.id.weibo_item) {
            // The URL is sent as data of the shortcut action intent rather than a plain view
            // intent.
            startActivity(new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(weiboUrl)));
        } else if (v.getId() == R.id.forum_item) {
            startActivity(new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(forumUrl)));
        }
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int primaryColor, String themePackageName) {
        super.onThemeModeChanged(nightMode, primaryColor, themePackageName);
        // The content container gets the same divider color that applyItemTheme gives each row's
        // item_container.
        View v = findViewById(R.id.about_content);
        int color = nightMode ? getResources().getColor(R.color.item_divider_night_color) : getResources().getColor(
                R.color.item_divider_color);
        v.setBackgroundColor(color);
        // The rows are repainted in the same order they were built. A row missing one of the
        // expected child views would throw here.
        applyItemTheme(nightMode, versionItem);
        applyItemTheme(nightMode, weiboItem);
        applyItemTheme(nightMode, forumItem);
        // The back button and title text are looked up inside titlebar_parent, so title_text
        // resolves to the bar's own view and not to a row's.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.titlebar_parent);
        layout.setBackgroundResource(nightMode ? R.color.tab_btn_night_bg_frame : R.color.nightmode_bg_zone_title);
        layout.findViewById(R.id.button_back).setBackgroundResource(nightMode ? R.drawable.back_btn_background_night : R.drawable.back_btn_background);
        TextView textView = (TextView) layout.findViewById(R.id.title_text);
        textView.setTextColor(nightMode ? getResources().getColor(R.color.tab_btn_night_mode) : getResources()
                .getColor(R.color.menu_item));
    }
    /**
     * The item must contain item_container, title_text and item_detail, or this throws on a null
     * view.
     */
    private void applyItemTheme(boolean night, View item) {
        // The divider color is resolved once and then used for the row's inner container
        // background.
        int color = getResources().getColor(night ? R.color.item_divider_night_color : R.color.item_divider_color);
        // The outer row background switches between the small night and day item drawables. The
        // inner container then covers it with the flat divider color.
        item.setBackgroundResource(night ? R.drawable.preference_common_item_setting_small_night : R.drawable.preference_common_item_setting_small);
        View body = item.findViewById(R.id.item_container);
        body.setBackgroundColor(color);
        TextView title = (TextView) item.findViewById(R.id.title_text);
        title.setTextColor(getResources().getColor(night ? R.color.tab_btn_night_mode : R.color.preference_title_color));
        TextView detail = (TextView) item.findViewById(R.id.item_detail);
        detail.setTextColor(getResources().getColor(night ? R.color.preference_detail_night_text_color : R.color.preference_detail_text_color));
    }

}
