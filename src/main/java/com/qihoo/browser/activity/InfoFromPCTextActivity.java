/*
 * Shows one message sent from the PC, with its content and relative time, and lets the user close
 * it, share it, copy it or ask for its deletion. onCreate sets the layout, then looks up the
 * views, attaches click listeners and fills the views from the launching intent, in that order.
 * pcMsg and position are read once from the intent and are the state that the share, copy and
 * delete actions use. Static helpers take the activity and forward to private methods. Closing and
 * deleting both finish with RESULT_OK, but only deleting attaches extras.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.dialog.DialogUtil;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import unnamed.FileUtils2;
import unnamed.MsgListAdapter;
import unnamed.ShareActionListener;
import unnamed.PcTextMoreMenu;
import unnamed.AppGlobals;
import unnamed.CrashLogger;
import unnamed.ShareUtil2;
import unnamed.ToastManager;

/**
 * Shows one PCMsg passed in the "info_from_pc" extra. Closing returns plain RESULT_OK.
 * returnDeleteResult returns a delete flag plus the list position.
 */
public class InfoFromPCTextActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "InfoFromPCTextActivity";

    private View container;
    private TextView titleView;
    private TextView closeButton;
    private ImageView shareButton;
    private View divider;

    /**
     * Null when the intent has no "info_from_pc" extra. shareContent and copyContent check it
     * before using it.
     */
    private PCMsg pcMsg;
    private TextView contentTextView;
    private TextView timeView;
    private LinearLayout topBar;
    private LinearLayout bottomBar;

    /**
     * Set only by bindData. It is sent back unchanged in the delete result, so a -1 default
     * reaches the caller as-is.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or findViewById returns null. bindData must run
        // after initViews because it writes to titleView, contentTextView and timeView.
        setContentView(R.layout.activity_info_from_pc_text);
        initViews();
        bindClickListeners();
        bindData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the entry keyed by this class's name from DialogUtil.dialogCache each time the
        // activity stops.
        DialogUtil.dialogCache.remove(getClass().getName());
    }

    /**
     * Looks up every view field. It must run before bindClickListeners, bindData and
     * onThemeModeChanged, which all dereference these fields.
     */
    private void initViews() {
        container = findViewById(R.id.content_view);
        titleView = (TextView) container.findViewById(R.id.top_title);
        closeButton = (TextView) container.findViewById(R.id.top_close);
        shareButton = (ImageView) container.findViewById(R.id.top_share);
        divider = container.findViewById(R.id.divider1);
        contentTextView = (TextView) findViewById(R.id.content);
        timeView = (TextView) findViewById(R.id.time);
        topBar = (LinearLayout) findViewById(R.id.top_action_bar);
        bottomBar = (LinearLayout) findViewById(R.id.divider_bar);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void bindData() {
        titleView.setText(R.string.info_from_pc_text_title_view);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1 when absent. The list screen ignores a delete result whose position
            // is out of range.
            position = intent.getIntExtra("position", -1);
            pcMsg = (PCMsg) intent.getSerializableExtra("info_from_pc");
            // With no message, the views keep their layout text. Share and copy then show a toast
            // instead.
            if (pcMsg != null) {
                contentTextView.setText(pcMsg.getContent());
                // getCreate_at is passed straight to formatRelativeTime. The result replaces the
                // layout's placeholder time.
                timeView.setText(MsgListAdapter.formatRelativeTime(pcMsg.getCreate_at()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_close:
                // No data intent is attached, so a caller reading "delete_pc_info" gets its
                // default and deletes nothing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.top_share:
                showShareMenu(v);
                break;
            default:
                // Only top_close and top_share get this listener, so this branch only logs.
                CrashLogger.debug(tag, "unknown click");
                break;
        }
    }

    private void showShareMenu(View v) {
        PcTextMoreMenu moreMenu = new PcTextMoreMenu(this);
        int[] location = new int[2];
        // The y offset is measured within the window, so the menu lines up with the title bar in
        // window coordinates.
        container.getLocationInWindow(location);
        // Anchors the menu just below the title container. For example, a container top of 50 px
        // and height of 48 px gives y = 98.
        moreMenu.showAt(this, location[1] + container.getHeight(), 0);
        // The listener is attached after showAt. Menu clicks are therefore handled only once the
        // menu is already on screen.
        moreMenu.setListener(new ShareActionListener(this));
    }

    // Accessors used by the menu listener
    public static void shareText(InfoFromPCTextActivity activity, File file) {
        activity.shareContent(file);
    }

    public static void copyText(InfoFromPCTextActivity activity) {
        activity.copyContent();
    }

    public static void openText(InfoFromPCTextActivity activity) {
        activity.returnDeleteResult();
    }

    private void shareContent(File file) {
        if (pcMsg == null) {
            // The toast uses the application context, so it can still appear after this activity
            // finishes.
            ToastManager.getInstance().show(AppGlobals.appContext, getResources().getString(R.string.share_content_info_from_pc_text));
        } else {
            // The fallback image is written only when the given file is missing. Sharing goes
            // ahead either way.
            if (!file.exists()) {
                // This step runs only when the file is absent. It decodes a bundled drawable and
                // saves it as "share_home_img.jpg".
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.about_and_feedback_bmp);
                FileUtils2.saveBitmap(getApplicationContext(), null, "share_home_img.jpg", bitmap);
            }
            // The file argument is only checked for existence. What is shared is the message
            // title, content and URL.
            ShareUtil2.shareFile(this, pcMsg.getTitle(), pcMsg.getContent(), pcMsg.getUrl(), "", 4);
        }
    }


    private void copyContent() {
        if (pcMsg == null) {
            ToastManager.getInstance().show(AppGlobals.appContext, getResources().getString(R.string.copy_content_info_from_pc_text_2));
        } else {
            // The content is copied first, and the confirmation toast is shown only after that
            // call returns.
            DeviceUtils.copyToClipboard(this, pcMsg.getContent());
            ToastManager.getInstance().show(AppGlobals.appContext, getResources().getString(R.string.copy_content_info_from_pc_text));
        }
    }

    /**
     * InfoFromPcActivity.onActivityResult reads these two extras. It deletes only when the flag is
     * true and the position is inside its list.
     */
    private void returnDeleteResult() {
        Intent intent = new Intent();
        intent.putExtra("delete_pc_info", true);
        intent.putExtra("delete_pc_info_position", position);
        // This uses the same result code as closing, so the caller can only tell a delete apart by
        // the extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int themeId, String themeName) {
        super.onThemeModeChanged(isNightMode, themeId, themeName);
        // Every view field is dereferenced here, so a call before initViews would throw. Each line
        // picks the night or day resource from isNightMode.
        topBar.setBackgroundResource(isNightMode ? R.color.top_bar_bg_color_night : R.color.top_bar_bg_color);
        bottomBar.setBackgroundResource(isNightMode ? R.color.frame_background_bg_color_night : R.color.on_theme_mode_changed_bottom_bar_bg_color);
        // The container takes a resolved color, while topBar and bottomBar take resource IDs. The
        // colors look the same either way.
        container.setBackgroundColor(getResources().getColor(isNightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color));
        divider.setBackgroundResource(isNightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        shareButton.setImageResource(isNightMode ? R.drawable.free_center_left_icon_icon_night : R.drawable.free_center_left_icon_icon);
        contentTextView.setTextColor(getResources().getColor(isNightMode ? R.color.content_view2_text_color_night : R.color.content_view2_text_color));
        // The title color is resolved in each branch. Night mode uses the first color, and day
        // mode uses the "_2" variant.
        titleView.setTextColor(isNightMode ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        closeButton.setBackgroundResource(isNightMode ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
    }
}
