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

    private final static Pattern domainPattern;
    private TextView titleView, cancelButton, confirmButton;
    private View topBar, bottomBar;
    private EditText nameEdit, urlEdit;
    private AddFavItemView folderItem, desktopItem, bookmarkItem;
    private View contentBackground, frameBackground, leftIconBackground, rightIconBackground,
            footerBackground;
    private LinearLayout optionsLayout;
    private ListPreference folderPreference;
    private Bookmark record;

    private final int[] folderCheckBackgrounds = new int[] {
            2130837518, 2130837519
    };

    private final int[] folderCheckBackgroundsInverted = new int[] {
            2130837519, 2130837518
    };

    private final int[] bookmarkCheckBackgrounds = new int[] {
            2130837516,
            2130837517
    };

    private final int[] bookmarkCheckBackgroundsInverted = new int[] {
            2130837517,
            2130837516
    };

    private final int[] desktopCheckBackgrounds = new int[] {
            2130837520, 2130837521
    };

    private final int[] desktopCheckBackgroundsInverted = new int[] {
            2130837521, 2130837520
    };

    private boolean editMode = false;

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
        setContentView(2130903059);
        cancelButton =  (TextView) findViewById(R.id.back_button);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setText(2131165343);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        int margin = (int) getResources().getDimension(2131099702);
        params.setMargins(margin, 0, margin, 0);
        cancelButton.setLayoutParams(params);
        cancelButton.setOnClickListener(commonClickListener);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setBackgroundDrawable(null);
        confirmButton.setText(2131165424);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(commonClickListener);
        topBar = findViewById(R.id.header_bar);
        bottomBar = findViewById(R.id.add_favorites_bottom_bar);
        bottomBar.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_text);
        nameEdit = (EditText) findViewById(R.id.add_favorites_name);
        urlEdit = (EditText) findViewById(R.id.add_favorites_url);
        folderItem = (AddFavItemView) findViewById(R.id.add_favorites_folder_item);
        folderItem.setText(2131166119);
        folderItem.setCheckBoxBackGround(folderCheckBackgrounds);
        folderItem.toggle();
        bookmarkItem = (AddFavItemView) findViewById(R.id.add_favorites_bookmark_item);
        bookmarkItem.setText(2131166131);
        bookmarkItem.setCheckBoxBackGround(bookmarkCheckBackgrounds);
        bookmarkItem.setChecked(false);
        desktopItem = (AddFavItemView) findViewById(R.id.add_favorites_desktop_item);
        desktopItem.setText(2131166132);
        desktopItem.setCheckBoxBackGround(desktopCheckBackgrounds);
        desktopItem.setChecked(false);
        folderItem.setOnClickListener(folderClickListener);
        bookmarkItem.setOnClickListener(bookmarkClickListener);
        desktopItem.setOnClickListener(desktopClickListener);
        editMode = "edit_fav_item_action".equals(getIntent().getAction());
        confirmButton.setText(editMode ? 2131165424 : 2131165342);
        record = (Bookmark) getIntent().getSerializableExtra("record");
        if(null != record){
            titleView.setText(editMode ? getResources().getString(2131166134) : getResources().getString(2131166133));
            nameEdit.setText(null != record.getTitle() ? record.getTitle() : "");
            urlEdit.setText(null != record.getUrl() ? record.getUrl() : "");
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
        folderPreference.setTitle(2131166140);
        if(editMode && null != record){
            folderPreference.setSummary(record.getExtra());
        }else{
            folderPreference.setSummary(2131166119);
        }
        folderPreference.setOnClickListener(commonClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101 && data != null){
            Bookmark error = (Bookmark) data.getSerializableExtra("result_key");
            if (error != null) {
                if (null == record) {
                    record = new Bookmark();
                }
                record.setExtra(error.getTitle());
                record.setParentId(error.getId());
                folderPreference.setSummary(!TextUtils.isEmpty(record.getExtra())? record.getExtra() : getResources().getString(2131166119));
            }
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastManager.getInstance().show(this, 2131165453);
            return;
        }
        String url = urlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(this, 2131165454);
            return;
        }
        if(StringUtils.isInvalidUrl(url)){
            ToastManager.getInstance().show(this, 2131165499);
            return;
        }
        Matcher matcher = domainPattern.matcher(url);
        if (!matcher.matches()) {
            ToastManager.getInstance().show(this, 2131165455);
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
            ToastManager.getInstance().show(this, 2131165456);
        }
    }

    public void hideKeyboard(){
        nameEdit.setEnabled(false);
        urlEdit.setEnabled(false);
    }

    private void saveRecord(Bookmark record) {
        int ret = 0;
        int message = 2131165500;
        if (!editMode) {
            ret = BookmarkManager.insertBookmarkOrSync(this, record);
            switch (ret) {
                case 1:
                    message = 2131165501;
                    if (SyncConfig.getInstance().getLoginType()
                            != 0) {
                        sendBroadcast(new Intent("fav_data_changed_receiver"));
                    }
                    break;
                case 2:
                    message = 2131165503;
                    break;
                case 3:
                    break;
                case 4:
                    message = 2131166152;
                    break;
                default:
                    message = 0;
                    break;
            }
        } else {
            final boolean newItem = (record.getOrder() == 0);
            if (newItem) {
                ret = BookmarkManager.updateBookmarkOrSync(this, record);
            } else {
                ret = BookmarkManager.insertBookmarkOrSync(this, record);
            }
            switch (ret) {
                case 1:
                    message = 2131165648;
                    if (SyncConfig.getInstance().getLoginType()
                            != 0) {
                        sendBroadcast(new Intent("fav_data_changed_receiver"));
                    }
                    break;
                case 2:
                    message = 2131165649;
                    break;
                case 3:
                    break;
                default:
                    message = 0;
                    break;
            }
        }
        if (message != 0) {
            hideKeyboard();
            ToastManager.getInstance().show(this, message);
            finish();
        }
    }

    private void saveBookmark(Bookmark record) {
        hideKeyboard();
        if(null != record && TextUtils.isEmpty(record.guid)){
            fetchSiteIcon(record);
        }
    }

    /**
     * Save a desktop shortcut
     */
    private void saveDesktopShortcut(Bookmark item) {
        String title = item.getTitle();
        String url = item.getUrl();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(this, 2131165533);
        } else {
            BrowserHelper.fetchSiteIcon(this, url, title, false);
            hideKeyboard();
            finish();
        }
    }

    /**
     * Submits the bookmark's site to the icon service.
     */
    private void fetchSiteIcon(Bookmark item) {
        if (item != null) {
            String url ="http://api.browser.example/icon/addSite?site=" + UrlHelper.encodeUrl(item.getUrl());
            NetClient.getInstance().executeGetRequest(url, new FavoriteIconLoader(this, item));
        }
    }

    private String saveIconFile(String url, String iconUrl, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(iconUrl) || bitmap == null) {
            return null;
        }
        int dot = iconUrl.lastIndexOf('.');
        String suffix = dot > iconUrl.lastIndexOf('/') ? iconUrl.substring(dot) : ".png";
        File iconFile = LocalIconLoader.getIconFile(this, StringUtil.MD5Encode(url) + suffix);
        String iconName = StringUtil.MD5Encode(url) + suffix;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(iconFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Throwable t) {
            t.printStackTrace();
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
        return iconName;
    }

    @Override
    public void onThemeModeChanged(boolean dayOrNight, int color, String colorName) {
        super.onThemeModeChanged(dayOrNight, color, colorName);
        topBar.setBackgroundResource
                (dayOrNight ? 2131296289 : 2131296288);
        bottomBar.setBackgroundResource(dayOrNight ? 2131296289 : 2131296288);
        contentBackground.setBackgroundResource(dayOrNight ? 2131296433 : 2131296434);
        frameBackground.setBackgroundResource(dayOrNight ? 2131296287
                : 2131296286);
        leftIconBackground.setBackgroundResource(dayOrNight ? 2130838750 : 2130838749);
        rightIconBackground.setBackgroundResource(dayOrNight ? 2130838750 : 2130838749);
        footerBackground.setBackgroundResource
                (!dayOrNight ? 2131296288 : 2131296289);
        folderItem.setCheckBoxBackGround(dayOrNight ? folderCheckBackgroundsInverted
                : folderCheckBackgrounds);
        bookmarkItem.setCheckBoxBackGround(dayOrNight ? bookmarkCheckBackgroundsInverted
                : bookmarkCheckBackgrounds);
        desktopItem.setCheckBoxBackGround(dayOrNight ? desktopCheckBackgroundsInverted
                : desktopCheckBackgrounds);
        titleView.setTextColor(dayOrNight ? getResources().getColor(2131296296)
                : getResources().getColor(2131296615));
        cancelButton.setTextColor(dayOrNight ? getResources().getColor(2131296296)
                : getResources().getColor(2131296615));
        confirmButton.setTextColor(dayOrNight ? getResources().getColor(2131296296)
                : getResources().getColor(2131296615));
        optionsLayout.setBackgroundResource(!dayOrNight ? 2130838749
                : 2130838750);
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
