/*
 * Lets the user save a page, passed in as a Bookmark in the launching intent, to one of three
 * targets: the favorites folder, a desktop shortcut, or a bookmark whose site is sent to a remote
 * icon service. onCreate wires the views and reads the intent. A result for request code 101
 * carries a chosen Bookmark, whose title and id go into record's extra and parent id. Listener
 * classes call back through the static accessors. For example, submitFor validates the two text
 * fields and routes record to saveRecord, saveDesktopShortcut or saveBookmark by the first checked
 * option. record and editMode are the state these paths share, and onThemeModeChanged repaints the
 * views for either theme.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.browser.view.AddFavItemView;
import com.qihoo.volley.net.NetClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AddFavoritesBookmarkClickListener;
import unnamed.AddFavoritesClickListener;
import unnamed.AddFavoritesDesktopClickListener;
import unnamed.AddFavoritesFolderClickListener;
import unnamed.AddFavoritesResultCallback;
import unnamed.BaseActivity;
import unnamed.BookmarkManager;
import unnamed.Bookmark;
import unnamed.BrowserHelper;
import unnamed.FavoriteIconLoader;
import unnamed.LocalIconLoader;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.ToastManager;
import unnamed.UrlHelper;
import unnamed.SyncConfig;

public class AddFavoritesActivity extends BaseActivity {

    /**
     * Requires at least one character, a dot, then at least one more character across the whole
     * string. So "example.com" passes, while "localhost" and "example." fail.
     */
    private final static Pattern domainPattern;
    private TextView titleView, cancelButton, confirmButton;
    private View topBar, bottomBar;
    private EditText nameEdit, urlEdit;
    private AddFavItemView folderItem, desktopItem, bookmarkItem;
    private View contentBackground, frameBackground, leftIconBackground, rightIconBackground,
            footerBackground;
    private LinearLayout optionsLayout;
    private ListPreference folderPreference;
    /**
     * The bookmark being added or edited. It comes from the intent's "record" extra and may stay
     * null until submit or onActivityResult creates one. It gets its title, URL, folder name and
     * parent id before it is saved.
     */
    private Bookmark record;

    /**
     * Each pair goes to AddFavItemView.setCheckBoxBackGround. The matching *Inverted array holds
     * the same two drawables swapped and is used when onThemeModeChanged gets true.
     */
    private final int[] folderCheckBackgrounds = new int[] {
            R.drawable.add_favorites_folder_check_backgrounds, R.drawable.add_favorites_folder_check_backgrounds_2
    };

    private final int[] folderCheckBackgroundsInverted = new int[] {
            R.drawable.add_favorites_folder_check_backgrounds_2, R.drawable.add_favorites_folder_check_backgrounds
    };

    private final int[] bookmarkCheckBackgrounds = new int[] {
            R.drawable.add_favorites_bookmark_check_backgrounds,
            R.drawable.add_favorites_bookmark_check_backgrounds_2
    };

    private final int[] bookmarkCheckBackgroundsInverted = new int[] {
            R.drawable.add_favorites_bookmark_check_backgrounds_2,
            R.drawable.add_favorites_bookmark_check_backgrounds
    };

    private final int[] desktopCheckBackgrounds = new int[] {
            R.drawable.add_favorites_desktop_check_backgrounds, R.drawable.add_favorites_desktop_check_backgrounds_2
    };

    private final int[] desktopCheckBackgroundsInverted = new int[] {
            R.drawable.add_favorites_desktop_check_backgrounds_2, R.drawable.add_favorites_desktop_check_backgrounds
    };

    /**
     * Set in onCreate when the intent action is "edit_fav_item_action". It picks the confirm
     * label, the title and the folder summary, and which branch saveRecord takes.
     */
    private boolean editMode = false;

    /**
     * Cancel, confirm and the folder preference share this listener; each of the three option rows
     * gets its own.
     */
    private View.OnClickListener commonClickListener = new AddFavoritesClickListener(this);

    private View.OnClickListener folderClickListener = new AddFavoritesFolderClickListener(this);

    private View.OnClickListener desktopClickListener = new AddFavoritesDesktopClickListener(this);

    private View.OnClickListener bookmarkClickListener = new AddFavoritesBookmarkClickListener(this);

    private ResultCallback modeListener = new AddFavoritesResultCallback(this);

    static {
        domainPattern = Pattern.compile(".+\\..+");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_add_favorites);
        cancelButton =  (TextView) findViewById(R.id.back_button);
        // The header buttons act as plain text: their backgrounds are dropped, and cancel gets
        // equal side margins from add_favorites_margin.
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setText(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        int margin = (int) getResources().getDimension(R.dimen.add_favorites_margin);
        params.setMargins(margin, 0, margin, 0);
        cancelButton.setLayoutParams(params);
        cancelButton.setOnClickListener(commonClickListener);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setBackgroundDrawable(null);
        confirmButton.setText(R.string.add_favorites_confirm_button_2);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(commonClickListener);
        topBar = findViewById(R.id.header_bar);
        bottomBar = findViewById(R.id.add_favorites_bottom_bar);
        bottomBar.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_text);
        nameEdit = (EditText) findViewById(R.id.add_favorites_name);
        urlEdit = (EditText) findViewById(R.id.add_favorites_url);
        folderItem = (AddFavItemView) findViewById(R.id.add_favorites_folder_item);
        folderItem.setText(R.string.add_favorites_folder_item_2);
        folderItem.setCheckBoxBackGround(folderCheckBackgrounds);
        // toggle flips whatever checked state the layout gives the folder row, while the other two
        // rows are forced off explicitly.
        folderItem.toggle();
        bookmarkItem = (AddFavItemView) findViewById(R.id.add_favorites_bookmark_item);
        bookmarkItem.setText(R.string.add_favorites_bookmark_item);
        bookmarkItem.setCheckBoxBackGround(bookmarkCheckBackgrounds);
        bookmarkItem.setChecked(false);
        desktopItem = (AddFavItemView) findViewById(R.id.add_favorites_desktop_item);
        desktopItem.setText(R.string.add_favorites_desktop_item);
        desktopItem.setCheckBoxBackGround(desktopCheckBackgrounds);
        desktopItem.setChecked(false);
        folderItem.setOnClickListener(folderClickListener);
        bookmarkItem.setOnClickListener(bookmarkClickListener);
        desktopItem.setOnClickListener(desktopClickListener);
        // editMode must be known before the next line picks the confirm label, which replaces the
        // label set above.
        editMode = "edit_fav_item_action".equals(getIntent().getAction());
        confirmButton.setText(editMode ? R.string.add_favorites_confirm_button_2 : R.string.add_favorites_confirm_button);
        // With no "record" extra, the title and fields keep their layout defaults and record stays
        // null until submit.
        record = (Bookmark) getIntent().getSerializableExtra("record");
        if(null != record){
            titleView.setText(editMode ? getResources().getString(R.string.add_favorites_title_view_2) : getResources().getString(R.string.add_favorites_title_view));
            nameEdit.setText(null != record.getTitle() ? record.getTitle() : "");
            urlEdit.setText(null != record.getUrl() ? record.getUrl() : "");
            // A record whose order is 1 is shown but its name and URL cannot be edited; any other
            // order leaves both fields editable.
            nameEdit.setEnabled(record.getOrder() == 1 ? false : true);
            urlEdit.setEnabled(record.getOrder() == 1 ? false : true);
        }
        contentBackground = findViewById(R.id.add_favorites_content);
        frameBackground = findViewById(R.id.add_favorites_frame);
        leftIconBackground = findViewById(R.id.add_favorites_frame_bullet) ;
        rightIconBackground = findViewById(R.id.add_favorites_outer_bullet);
        footerBackground = findViewById(R.id.add_favorites_footer);
        optionsLayout = (LinearLayout) findViewById(R.id.bookmark_options);
        optionsLayout.setVisibility(View.VISIBLE);
        folderPreference = (ListPreference) findViewById(R.id.bookmark_folder);
        folderPreference.setTitle(R.string.add_favorites_folder_preference_title);
        // In edit mode the folder row shows the record's extra as the folder name; otherwise it
        // shows the default folder label.
        if(editMode && null != record){
            folderPreference.setSummary(record.getExtra());
        }else{
            folderPreference.setSummary(R.string.add_favorites_folder_item_2);
        }
        folderPreference.setOnClickListener(commonClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with a result intent is handled; a pick that returns null data
        // leaves record untouched.
        if(requestCode == 101 && data != null){
            Bookmark error = (Bookmark) data.getSerializableExtra("result_key");
            if (error != null) {
                if (null == record) {
                    // A pick can arrive before any record exists, so one is created to hold the
                    // choice.
                    record = new Bookmark();
                }
                // The returned Bookmark's title becomes the folder name in the summary, and its id
                // becomes the parent id used when saving. An empty title makes the summary fall
                // back to the default folder label.
                record.setExtra(error.getTitle());
                record.setParentId(error.getId());
                folderPreference.setSummary(!TextUtils.isEmpty(record.getExtra())? record.getExtra() : getResources().getString(R.string.add_favorites_folder_item_2));
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
     * name, empty URL, StringUtils.isInvalidUrl, then domainPattern. For example, a URL "news"
     * that gets past isInvalidUrl still fails the dot test. Only after all checks pass is record
     * created or filled in and sent to the first checked target, in the order folder, desktop,
     * bookmark. If none is checked, a toast asks for one.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastManager.getInstance().show(this, R.string.add_favorites_submit_show);
            return;
        }
        String url = urlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(this, R.string.add_favorites_submit_show_2);
            return;
        }
        if(StringUtils.isInvalidUrl(url)){
            ToastManager.getInstance().show(this, R.string.add_favorites_submit_show_5);
            return;
        }
        Matcher matcher = domainPattern.matcher(url);
        if (!matcher.matches()) {
            ToastManager.getInstance().show(this, R.string.add_favorites_submit_show_3);
            return;
        }

        if(null == record){
            record = new Bookmark();
        }
        record.setTitle(name);
        record.setUrl(url);
        if (folderItem.isChecked()) {
            saveRecord(record);
        } else if (desktopItem.isChecked()) {
            saveDesktopShortcut(record);
        } else if (bookmarkItem.isChecked()) {
            saveBookmark(record);
        } else {
            ToastManager.getInstance().show(this, R.string.add_favorites_submit_show_4);
        }
    }

    /**
     * Freezes both fields so they can't change while a save or icon request completes.
     */
    public void disableEditing(){
        nameEdit.setEnabled(false);
        urlEdit.setEnabled(false);
    }

    /**
     * The BookmarkManager result code picks the toast. Code 1 is success, and it also broadcasts
     * "fav_data_changed_receiver" when SyncConfig reports a login type other than 0. Code 3 keeps
     * the default message. Any code without a case sets message to 0, so nothing is shown and the
     * screen stays open for another try.
     */
    private void saveRecord(Bookmark record) {
        int ret = 0;
        int message = R.string.add_favorites_save_record_message;
        if (!editMode) {
            ret = BookmarkManager.insertBookmarkOrSync(this, record);
            switch (ret) {
                case 1:
                    message = R.string.add_favorites_save_record_message_2;
                    if (SyncConfig.getInstance().getLoginType()
                            != 0) {
                        sendBroadcast(new Intent("fav_data_changed_receiver"));
                    }
                    break;
                case 2:
                    message = R.string.add_favorites_save_record_message_3;
                    break;
                case 3:
                    break;
                case 4:
                    message = R.string.add_favorites_save_record_message_6;
                    break;
                default:
                    message = 0;
                    break;
            }
        } else {
            // In edit mode a record with order 0 is updated in place and any other order is
            // inserted. Code 4 has no case here, so it falls to the default and shows nothing.
            final boolean newItem = (record.getOrder() == 0);
            if (newItem) {
                ret = BookmarkManager.updateBookmarkOrSync(this, record);
            } else {
                ret = BookmarkManager.insertBookmarkOrSync(this, record);
            }
            switch (ret) {
                case 1:
                    message = R.string.add_favorites_save_record_message_4;
                    if (SyncConfig.getInstance().getLoginType()
                            != 0) {
                        sendBroadcast(new Intent("fav_data_changed_receiver"));
                    }
                    break;
                case 2:
                    message = R.string.add_favorites_save_record_message_5;
                    break;
                case 3:
                    break;
                default:
                    message = 0;
                    break;
            }
        }
        // Any non-zero message disables the fields, shows the toast and closes the activity.
        if (message != 0) {
            disableEditing();
            ToastManager.getInstance().show(this, message);
            finish();
        }
    }

    /**
     * Only a record without a guid has its site submitted. The fields are disabled either way and
     * the activity stays open, leaving what follows to the icon request's handler.
     */
    private void saveBookmark(Bookmark record) {
        disableEditing();
        if(null != record && TextUtils.isEmpty(record.guid)){
            fetchSiteIcon(record);
        }
    }

    /**
     * Save a desktop shortcut
     */
    private void saveDesktopShortcut(Bookmark item) {
        // An empty title or URL shows a toast and keeps the screen open. Otherwise
        // BrowserHelper.fetchSiteIcon gets the URL, the title and false, and the screen closes
        // right away without waiting for it.
        String title = item.getTitle();
        String url = item.getUrl();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(this, R.string.add_favorites_save_desktop_shortcut_show);
        } else {
            BrowserHelper.fetchSiteIcon(this, url, title, false);
            disableEditing();
            finish();
        }
    }

    /**
     * Submits the bookmark's site to the icon service.
     */
    private void fetchSiteIcon(Bookmark item) {
        // The bookmark URL is URL-encoded into the site parameter, so characters such as & or ?
        // stay part of the value. The GET response goes to a FavoriteIconLoader built with this
        // activity and the item.
        if (item != null) {
            String url ="http://api.browser.example/icon/addSite?site=" + UrlHelper.encodeUrl(item.getUrl());
            NetClient.getInstance().executeGetRequest(url, new FavoriteIconLoader(this, item));
        }
    }

    private String saveIconFile(String url, String iconUrl, Bitmap bitmap) {
        // Returns null without writing anything when any input is missing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(iconUrl) || bitmap == null) {
            return null;
        }
        int dot = iconUrl.lastIndexOf('.');
        String suffix = dot > iconUrl.lastIndexOf('/') ? iconUrl.substring(dot) : ".png";
        // The file is named by the MD5 of the page URL plus that suffix, so one page always maps
        // to one file. The bitmap is written as PNG, for which the quality argument 100 has no
        // effect.
        File iconFile = LocalIconLoader.getIconFile(this, StringUtil.MD5Encode(url) + suffix);
        String iconName = StringUtil.MD5Encode(url) + suffix;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(iconFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure while opening or compressing returns null instead of the name, and the
            // finally block still flushes and closes the stream.
            iconName = null;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns only the file name, not its path.
        return iconName;
    }

    @Override
    public void onThemeModeChanged(boolean dayOrNight, int color, String colorName) {
        super.onThemeModeChanged(dayOrNight, color, colorName);
        topBar.setBackgroundResource
                (dayOrNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        bottomBar.setBackgroundResource(dayOrNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        contentBackground.setBackgroundResource(dayOrNight ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        frameBackground.setBackgroundResource(dayOrNight ? R.color.frame_background_bg_color_night
                : R.color.frame_background_bg_color);
        leftIconBackground.setBackgroundResource(dayOrNight ? R.drawable.add_favorites_left_icon_background_bg_night : R.drawable.add_favorites_left_icon_background_bg);
        rightIconBackground.setBackgroundResource(dayOrNight ? R.drawable.add_favorites_left_icon_background_bg_night : R.drawable.add_favorites_left_icon_background_bg);
        footerBackground.setBackgroundResource
                (!dayOrNight ? R.color.safe_protect_preview_bg_bg_color : R.color.safe_protect_preview_bg_bg_color_on);
        folderItem.setCheckBoxBackGround(dayOrNight ? folderCheckBackgroundsInverted
                : folderCheckBackgrounds);
        bookmarkItem.setCheckBoxBackGround(dayOrNight ? bookmarkCheckBackgroundsInverted
                : bookmarkCheckBackgrounds);
        desktopItem.setCheckBoxBackGround(dayOrNight ? desktopCheckBackgroundsInverted
                : desktopCheckBackgrounds);
        titleView.setTextColor(dayOrNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color)
                : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        cancelButton.setTextColor(dayOrNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color)
                : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        confirmButton.setTextColor(dayOrNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color)
                : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        optionsLayout.setBackgroundResource(!dayOrNight ? R.drawable.add_favorites_left_icon_background_bg
                : R.drawable.add_favorites_left_icon_background_bg_night);
        // The folder preference repaints itself with the same three arguments.
        folderPreference.onThemeModeChanged(dayOrNight, color, colorName);
    }

    // Access for the click listeners and icon loaders of this screen.

    public static ResultCallback getModeListener(AddFavoritesActivity activity) {
        return activity.modeListener;
    }

    public static Bookmark getRecord(AddFavoritesActivity activity) {
        return activity.record;
    }

    public static boolean isEditMode(AddFavoritesActivity activity) {
        return activity.editMode;
    }

    public static void submitFor(AddFavoritesActivity activity) {
        activity.submit();
    }

    public static String saveIconFor(AddFavoritesActivity activity, String url, String iconUrl, Bitmap bitmap) {
        return activity.saveIconFile(url, iconUrl, bitmap);
    }

    /** Makes one of the three save options (favorites folder, desktop, speed dial) the checked one. */
    public static void selectOption(AddFavoritesActivity activity, AddFavItemView option) {
        // Each row is checked only if it is the given view, so at most one ends up checked;
        // passing any other view unchecks all three.
        activity.folderItem.setChecked(option == activity.folderItem);
        activity.desktopItem.setChecked(option == activity.desktopItem);
        activity.bookmarkItem.setChecked(option == activity.bookmarkItem);
    }

    public static AddFavItemView getFolderItem(AddFavoritesActivity activity) {
        return activity.folderItem;
    }

    public static AddFavItemView getDesktopItem(AddFavoritesActivity activity) {
        return activity.desktopItem;
    }

    public static AddFavItemView getBookmarkItem(AddFavoritesActivity activity) {
        return activity.bookmarkItem;
    }
}
