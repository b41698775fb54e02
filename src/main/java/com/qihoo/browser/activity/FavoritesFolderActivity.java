/*
 * Runs the screen for creating a new bookmark folder or editing an existing one, with the name and
 * the parent location held in a single Bookmark record. The intent's action picks add or edit
 * mode, and its extra supplies the record. The location row opens FavoritesMoveActivity, and its
 * result rewrites the record's parent id and the level counters used for depth checks. Saving
 * validates the name and checks that nesting stays at or below level 10. It then writes through
 * the account-backed manager when a login type is set, or the local BookmarkManager otherwise, and
 * maps the returned status code to a toast.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.view.CleanableEditText;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BookmarkManager;
import unnamed.BookmarkContract;
import unnamed.PathUtils;
import unnamed.Bookmark;
import unnamed.SyncConfig;
import unnamed.AccountBookmarkManager;
import unnamed.ThemeManager;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.CrashLogger;
import unnamed.AppGlobals;
import unnamed.FavoritesFolderRunnable;

/**
 * Serves as the click listener for the cancel button, the save button and the location row,
 * dispatching on the view id in onClick.
 */
public class FavoritesFolderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays true when the intent action is neither the new-folder action nor the edit-folder
     * action, so unknown actions behave as add mode.
     */
    private boolean isAddMode = true;
    /**
     * Edited in place: extra holds the parent folder's display title, parentId the parent's id (0
     * is the root) and type 1 marks a folder.
     */
    private Bookmark folderRecord;
    private CleanableEditText nameEditText;
    private ListPreference parentFolderPreference;

    private TextView cancelButton;
    private TextView titleView;
    private TextView saveButton;

    /**
     * Always this activity; it is used as the Context for toasts, the input method service and the
     * bookmark managers.
     */
    private Context context;

    //用于判断选中的loop中的level(插入模式，选择父目录，父目录中已经含有子目录)
    private int folderLevel = 0;
    //用于判断在编辑状态下，所编辑的文件夹中若含有子目录，子目录最深的level
    private int editedFolderDepth = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the branches below because they write into the views it looks
        // up, and parseFolderRecord must run first because it sets isAddMode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        context = this;
        initViews();

        folderRecord = parseFolderRecord(getIntent());

        // Add mode ignores any title on the passed record and only keeps its parent id and
        // location, so the new folder starts with an empty name.
        if (folderRecord != null && isAddMode) {
            nameEditText.setText("");
            parentFolderPreference.setTitle(R.string.favorites_folder_loc);
            parentFolderPreference.setSummary(TextUtils.isEmpty(folderRecord
                    .getExtra()) ? getResources().getString(
                    R.string.favorite_def_folder) : folderRecord.getExtra());
        } else if (folderRecord != null && !isAddMode) {
            // Edit mode pre-fills the current folder name, and both modes fall back to the default
            // folder label when extra is empty.
            nameEditText.setText(TextUtils.isEmpty(folderRecord.getTitle()) ? ""
                    : folderRecord.getTitle());
            parentFolderPreference.setTitle(R.string.favorites_folder_loc);
            parentFolderPreference.setSummary(TextUtils.isEmpty(folderRecord
                    .getExtra()) ? getResources().getString(
                    R.string.favorite_def_folder) : folderRecord.getExtra());
        } else if (folderRecord == null) {
            // With no record in the intent, a fresh folder is created at the root (parent id 0)
            // under the default folder label.
            folderRecord = new Bookmark();
            folderRecord.setParentId(0);
            folderRecord.setType(1);
            folderRecord.setExtra(getResources().getString(R.string.favorite_def_folder));
            parentFolderPreference.setTitle(R.string.favorites_folder_loc);
            parentFolderPreference.setSummary(R.string.favorite_def_folder);
        }
        if (isAddMode) {
            // Add mode posts FavoritesFolderRunnable for this activity after 300 ms. Edit mode
            // instead replaces the new-folder title set in initViews.
            new Handler().postDelayed(new FavoritesFolderRunnable(this), 300);
        } else {
            titleView.setText(R.string.favorites_modify_folder);
        }
    }

    /**
     * Returns null when the intent is null or carries no folder_record extra, and onCreate then
     * creates a root-level record.
     */
    private Bookmark parseFolderRecord(Intent intent) {
        Bookmark result = null;
        if (null != intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && "action.new_folder".equals(action)) {
                isAddMode = true;
            } else if ("action.edit_folder".equals(action)) {
                isAddMode = false;
            }
            result = (Bookmark) intent.getSerializableExtra("folder_record");
        }
        return result;
    }

    private void initViews() {
        View header = findViewById(R.id.favorite_title);
        cancelButton = (TextView) header.findViewById(R.id.page_title_left);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setText(R.string.common_cancel);
        cancelButton.setOnClickListener(this);
        // Replaces only the left padding with the content right-padding dimension, and keeps the
        // other three sides.
        int pr = getResources().getDimensionPixelSize(R.dimen.common_content_padding_right);
        cancelButton.setPadding(pr, cancelButton.getPaddingTop(),
                cancelButton.getPaddingRight(), cancelButton.getPaddingBottom());
        cancelButton.setClickable(true);

        titleView = (TextView) header.findViewById(R.id.page_title);
        titleView.setText(R.string.favorites_new_folder);

        saveButton = (TextView) header.findViewById(R.id.page_title_right);
        saveButton.setText(R.string.download_save_as);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setClickable(true);
        saveButton.setOnClickListener(this);

        nameEditText = (CleanableEditText) findViewById(R.id.folder_name_text);
        nameEditText.setHint(R.string.favorites_folder_name_hint);

        parentFolderPreference = (ListPreference) findViewById(R.id.folder_loc);
        parentFolderPreference.setOnClickListener(this);
    }

    private boolean isNameInvalid(String name) {
        return PathUtils.hasInvalidChars(name);
    }

    /**
     * Hides the keyboard, then opens the picker in select mode with the current parent
     * pre-checked. The folder itself is passed in extra_ignore_folder. Request code 100 is the one
     * onActivityResult matches.
     */
    private void openFolderPicker() {
        hideSoftInput();

        Intent intent = new Intent(this, FavoritesMoveActivity.class);
        intent.setAction("action.type_select");
        intent.putExtra("default_checked", folderRecord.getParentId());

        ArrayList<Bookmark> list = new ArrayList<Bookmark>();
        list.add(folderRecord);
        intent.putExtra("extra_ignore_folder", list);

        startActivityForResult(intent, 100);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        nameEditText.clearFocus();
    }

    private void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus goes to the name field before the toggle so that typing lands there;
        // toggleSoftInput hides the keyboard if it is already showing.
        nameEditText.requestFocus();
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_title_right:
                saveFolder();
                break;
            case R.id.folder_loc:
                // Logs a different analytics event per mode before opening the same picker.
                if (isAddMode) {
                    UmengEventManager.getInstance().onEvent(context,
                            "scj_newfolder_path");
                } else {
                    UmengEventManager.getInstance().onEvent(context,
                            "scj_editfolder_path");
                }
                openFolderPicker();
                break;
            case R.id.page_title_left:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Checks run in order and stop at the first failure, which shows a toast and saves nothing.
     * The order is: empty after trim, invalid characters, over 64 characters, a name that
     * removeInvalidChars reduces to empty, then nesting depth. For example, "   " trims to empty
     * and shows the name hint. A 65-character name shows the too-long message.
     */
    private void saveFolder() {
        try {
            String fn = nameEditText.getText().toString().trim();

            if (TextUtils.isEmpty(fn)) {
                ToastManager.getInstance().show(context, R.string.favorites_folder_name_hint);
            } else if (isNameInvalid(fn)) {
                ToastManager.getInstance().show(context, R.string.favorites_folder_name_invalid);
            } else if (fn != null && fn.length() > 64) {
                ToastManager.getInstance().show(AppGlobals.appContext,
                        R.string.favorites_name_too_long);
            } else if (TextUtils.isEmpty(PathUtils.removeInvalidChars(fn))) {
                ToastManager.getInstance().show(context, R.string.favorites_folder_name_invalid);
            } else if(checkFolderDepth(folderRecord)){
                if(isAddMode){
                    ToastManager.getInstance().show(context, R.string.favorites_max_add_folder_reached);
                } else{
                    ToastManager.getInstance().show(context, R.string.favorites_max_fo_folder_reached);
                }
            } else {
                folderRecord.setTitle(fn);
                int status;
                if (isAddMode) {
                    // A non-zero login type saves through the account's AccountBookmarkManager and
                    // broadcasts a refresh. Otherwise the local BookmarkManager is used with no
                    // broadcast.
                    if (SyncConfig.getInstance().getLoginType() != 0) {
                        status = AccountBookmarkManager.getInstance(SyncConfig
                                .getInstance().getAccount())
                                .addBookmark(folderRecord);
                        // 广播通知刷新书签
                        Intent intent = new Intent(
                                "fav_data_changed_receiver");
                        context.sendBroadcast(intent);
                    } else {
                        status = BookmarkManager.insertBookmark(context,
                                folderRecord);
                    }
                } else {
                    if (SyncConfig.getInstance().getLoginType() != 0) {
                        status = AccountBookmarkManager.getInstance(SyncConfig
                                .getInstance().getAccount())
                                .updateBookmarkFromContext(context,
                                        folderRecord);
                        // 广播通知刷新书签
                        Intent intent = new Intent(
                                "fav_data_changed_receiver");
                        context.sendBroadcast(intent);
                    } else {
                        status = BookmarkManager.updateBookmark(context,
                                folderRecord);
                    }
                }
                // Status 1 means success, 2 an invalid folder, 3 a duplicate and 4 the folder
                // count limit. Any other code leaves message at 0, so no toast appears.
                int message = 0;
                switch (status) {
                    case 1:
                        message = isAddMode ? R.string.favorites_folder_add_success
                                : R.string.favorites_folder_update_success;
                        break;
                    case 2:
                        message = R.string.favorites_folder_invalid;
                        break;
                    case 3:
                        message = R.string.favorites_folder_duplicate;
                        break;
                    case 4:
                        message = R.string.favorites_folder_count_max;
                        break;
                }
                if (message != 0) {
                    ToastManager.getInstance().show(context, message);
                }
                // The keyboard is hidden whatever the outcome, but only success closes the screen,
                // so the user can correct the name and retry.
                hideSoftInput();
                if (status == 1) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In add mode, a non-zero folderLevel already equals the picked parent's level plus 1, which
     * is the new folder's own level. Without a pick, the level is computed from the stored parent
     * chain. For example, a parent at level 10 gives 11, which is rejected.
     */
    private boolean checkFolderDepth(Bookmark folderRecord) {
        boolean exceedDepth = false;
        if (isAddMode) {
            if (folderLevel != 0) {
                CrashLogger.debug("FavoritesFolderActivity", "has calculate leve  mFolderLevel=" + folderLevel);
                exceedDepth = isDepthExceeded(folderLevel);
            } else {
                int parentLeve = calculateParentLevel(folderRecord.getParentId());
                CrashLogger.debug("FavoritesFolderActivity", "add -->save folder parentlevel=" + parentLeve);
                exceedDepth = isDepthExceeded(parentLeve + 1);
            }
        } else {
            // The picker formula reduces to editedFolderDepth + folderLevel. For example, a depth
            // of 3 under a picked parent at level 7 (folderLevel 8) gives 11, which is rejected.
            // Without both picker values, only the folder's own level, parentLevel + 1, is
            // checked.
            if (editedFolderDepth != -1 && folderLevel != 0) {
                CrashLogger.debug("FavoritesFolderActivity", "has edit location mEditedFolderDepth =" + editedFolderDepth + " mFolderLevel=" + folderLevel);
                exceedDepth = isDepthExceeded(editedFolderDepth + folderLevel - 1 + 1);
            } else {
                int parentLeve = calculateParentLevel(folderRecord.getParentId());
                CrashLogger.debug("FavoritesFolderActivity", "edit -->save folder parentlevel=" + parentLeve);
                exceedDepth = isDepthExceeded(parentLeve + 1);
            }
        }
        return exceedDepth;
    }

    /**
     * Returns the level of the folder with this id, where root id 0 gives 0 and a folder directly
     * under the root gives 1. Each step up the chain adds 1: for C in B in A, level(C) = level(B)
     * + 1 = level(A) + 2 = 3. Recursion stops at parent id 0, or at a missing or non-folder
     * record, which contributes 0.
     */
    private int calculateParentLevel(int parentId) {
        int currentLevel = 0;
        if (parentId != 0) {
            if (SyncConfig.getInstance().getLoginType() != 0) {
                // The account path requires the fetched record to be of type 1 (a folder); any
                // other record leaves the level at 0.
                Bookmark fb = AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).getBookmark(parentId, context);
                if (fb != null && fb.getType() == 1) {
                    if (fb.getParentId() != 0) {
                        currentLevel = calculateParentLevel(fb.getParentId()) + 1;
                    } else {
                        currentLevel = 1;
                    }
                }
            } else {
                // The local path asks the content provider for a folder row with that _id, so a
                // missing or non-folder row yields 0.
                String selection = "_id = " + parentId + " AND folder = 1";
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(BookmarkContract.bookmarksUri, BookmarkContract.columns, selection, null, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                        Bookmark parentFb = Bookmark.fromFullCursor(cursor);
                        if (parentFb != null) {
                            currentLevel = 1;
                            if (parentFb.getParentId() != 0) {
                                currentLevel = calculateParentLevel(parentFb.getParentId()) + 1;
                            } else {
                                currentLevel = 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A query failure is only printed, and the level computed so far is returned.
                    // The finally block closes the cursor on every path.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return currentLevel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted: any returned data carrying a result_key folder is applied.
        if (requestCode == 100 && data != null) {
            Bookmark folder = (Bookmark) data.getSerializableExtra("result_key");
            if (null != folder) {
                // Creates a fresh folder record if none exists yet, so the picked parent can still
                // be stored.
                if (null == folderRecord) {
                    folderRecord = new Bookmark();
                    folderRecord.setType(1);
                }
                // The picked folder's title becomes the location label, and its id becomes the new
                // parent.
                folderRecord.setExtra(folder.getTitle());
                folderRecord.setParentId(folder.getId());
                String folderName = !TextUtils.isEmpty(folderRecord.getExtra()) ? folderRecord
                        .getExtra() : getResources().getString(
                        R.string.favorite_def_folder);
                parentFolderPreference.setSummary(folderName);

                // Defaults to 0 when the extra is absent, giving folderLevel 1, the level directly
                // under the root.
                int parentFolderLevel = data.getIntExtra("selected_folder_level", 0);
                folderLevel = parentFolderLevel + 1;
                //多级文件夹下是不能新建和编辑之后也是不能超过level为10
                if (!isAddMode) {
                    // The edit-mode check here only warns. saveFolder repeats the same calculation
                    // through checkFolderDepth and blocks the save there.
                    editedFolderDepth = data.getIntExtra("edited_folder_level", 0);
                    if (isDepthExceeded(editedFolderDepth + folderLevel - 1 + 1)) {
                        ToastManager.getInstance().show(context, R.string.favorites_max_fo_folder_reached);
                    }
                } else {
                    //多级文件夹下是不能新建和编辑之后也是不能超过level为10
                    if (isDepthExceeded(parentFolderLevel + 1)) {
                        ToastManager.getInstance().show(context, R.string.favorites_max_add_folder_reached);
                    }
                }
                CrashLogger.debug("FavoritesFolderActivity", "parentFolderLevel = " + parentFolderLevel + " mEditedFolderDepth=" + editedFolderDepth + " isAdd model=" + isAddMode);
            }
        }
    }

    /**
     * 文件夹和收藏数据深度上限
     *
     * @param depth 深度
     * @return 是否超过上限
     */
    private boolean isDepthExceeded(int depth) {
        // Strict comparison: depth 10 passes and 11 is the first rejected value.
        return depth > 10;
    }

    /**
     * Static entry point so code outside this class can run the private showSoftInput on a given
     * activity.
     */
    public static void showNameInput(FavoritesFolderActivity activity) {
        activity.showSoftInput();
    }


    @Override
    public void onThemeModeChanged(boolean night, int currentTheme, String skinRes) {
        super.onThemeModeChanged(night, currentTheme, skinRes);

        // Each view is looked up by id and switched between its night and day resource according
        // to the night flag.
        findViewById(R.id.favorite_title).setBackgroundResource(night ? R.color.night_mode_title_bg : R.color.default_mode_title_bg);
        findViewById(R.id.shadow_line).setBackgroundResource(night ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.shadow_line_bottom).setBackgroundResource(night ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        titleView.setTextColor(night ? getResources().getColor(R.color.common_title_color_night) : getResources().getColor(R.color.common_title_color));
        ColorStateList csl;
        if (night) {
            csl = getResources().getColorStateList(R.color.gray_9b9b9b);
        } else {
            csl = getResources().getColorStateList(R.color.gray_666666);
        }
        cancelButton.setTextColor(csl);
        saveButton.setTextColor(csl);
        findViewById(R.id.bar_bookmark_bg).setBackgroundResource(night ? R.color.night_mode_bg : R.color.web_content_bg);

        findViewById(R.id.folder_name_bg).setBackgroundResource(night ? R.drawable.edittext_night : R.drawable.edittext);
        findViewById(R.id.folder_name_top).setBackgroundResource(night ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);

        // The hint color reads the night state from ThemeManager rather than from the night
        // parameter.
        nameEditText.setHintTextColor(getResources().getColor(
                ThemeManager.getInstance().isNightMode() ? R.color.common_title_color_night
                        : R.color.day_mode_content_common_desc_color));
        // The location row restyles itself, so it receives the same theme arguments.
        parentFolderPreference.onThemeModeChanged(night, currentTheme, skinRes);
    }

}
