/*
 * Shows browsing history as a list grouped by date, with an edit mode for selecting and deleting
 * entries. onCreate builds the views, registers a content observer on the history URI and starts a
 * query through queryHandler. populateList refills the DateGroupAdapter from a cursor and expands
 * every group. Listener, handler and runnable objects created with this activity drive it through
 * the public static accessors, which read the view references and read or set the editMode,
 * deleteMode and scrollRatio state kept here. Deletions go through DialogUtil with an SQL id
 * clause and a HistoryRefreshCallback, and finish() is intercepted so that leaving while the
 * adapter is editable first returns to normal mode.
 */
package com.qihoo.browser.activity;

import android.content.res.ColorStateList;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.view.IphoneTreeView;

import unnamed.BaseActivity;
import unnamed.Bookmark;
import unnamed.CardContextMenu;
import unnamed.CursorUtil;
import unnamed.DateGroupAdapter;
import unnamed.HistoryEditModeRunnable;
import unnamed.HistoryNormalModeRunnable;
import unnamed.HistoryChildClickListener;
import unnamed.HistoryClickListener;
import unnamed.HistoryContentObserver;
import unnamed.HistoryContract;
import unnamed.HistoryEditTouchListener;
import unnamed.HistoryHandler;
import unnamed.HistoryItemTouchListener;
import unnamed.HistoryLongClickListener;
import unnamed.HistoryItemActionListener;
import unnamed.HistoryQueryHandler;
import unnamed.HistoryRefreshCallback;
import unnamed.HistoryTouchListener;
import unnamed.MenuActionListener;
import unnamed.ThemeManager;

public class HistoryActivity extends BaseActivity {
	private View headerView;
	private View rootView;
	private IphoneTreeView treeView;
	private View contentContainer;
    private TextView editButton;
    private View leftPanel;
    private View rightPanel;
    private TextView deleteButton;
    private DateGroupAdapter adapter;
    private ContentObserver contentObserver;
    private HistoryQueryHandler queryHandler;
    private TextView backButton;
    private TextView actionButton;
    private TextView bottomButton;
    private CardContextMenu menuDialog;

    /**
     * Both mode flags start false and are written only through setEditMode and setDeleteMode. They
     * are read only through isEditMode and isDeleteMode, and no method of this class changes them
     * itself.
     */
    private boolean editMode;
    private boolean deleteMode;
    /**
     * Created with the activity and handed out through getHandler. onDestroy removes its pending
     * messages with code 1.
     */
    private Handler handler = new HistoryHandler(this);
    private View.OnClickListener clickListener = new HistoryClickListener(this);   

    private ExpandableListView.OnChildClickListener childClickListener = new HistoryChildClickListener(this);
    /**
     * Starts at 0 and changes only through setScrollRatio.
     */
    private float scrollRatio = 0.0F;

    private View.OnTouchListener touchListener = new HistoryTouchListener(this);
    
    private AdapterView.OnItemLongClickListener longClickListener = new HistoryLongClickListener(this);
    private MenuActionListener dialogListener = new HistoryItemActionListener(this);

    // Accessors used by the listener and handler classes
    public static float setScrollRatio(HistoryActivity activity, float scrollRatio) {
        activity.scrollRatio = scrollRatio;
        return scrollRatio;
    }

    public static void runQuery(HistoryActivity activity) {
        activity.queryHistory();
    }

    public static void populate(HistoryActivity activity, Cursor cursor) {
        activity.populateList(cursor);
    }

    public static void confirmDeleteItem(HistoryActivity activity, Bookmark bookmark) {
        activity.showDeleteItemDialog(bookmark);
    }

    public static void openItemMenu(HistoryActivity activity, Bookmark bookmark, int yOffset, int xOffset) {
        activity.showItemMenu(bookmark, yOffset, xOffset);
    }

    public static void updateBackButtonText(HistoryActivity activity, boolean allSelected) {
        activity.setBackButtonText(allSelected);
    }

    public static TextView getActionButton(HistoryActivity activity) {
        return activity.actionButton;
    }

    /**
     * Like the other setters here, returns the value just stored, not the previous one.
     */
    public static boolean setEditMode(HistoryActivity activity, boolean editMode) {
        activity.editMode = editMode;
        return editMode;
    }

    public static TextView getBottomButton(HistoryActivity activity) {
        return activity.bottomButton;
    }

    public static boolean setDeleteMode(HistoryActivity activity, boolean deleteMode) {
        activity.deleteMode = deleteMode;
        return deleteMode;
    }

    public static View getLeftPanel(HistoryActivity activity) {
        return activity.leftPanel;
    }

    public static TextView getBackButton(HistoryActivity activity) {
        return activity.backButton;
    }

    public static DateGroupAdapter getAdapter(HistoryActivity activity) {
        return activity.adapter;
    }

    public static View getRightPanel(HistoryActivity activity) {
        return activity.rightPanel;
    }

    public static TextView getDeleteButton(HistoryActivity activity) {
        return activity.deleteButton;
    }

    public static TextView getEditButton(HistoryActivity activity) {
        return activity.editButton;
    }

    public static void confirmDeleteSelected(HistoryActivity activity) {
        activity.showDeleteAllDialog();
    }

    public static boolean checkAllSelected(HistoryActivity activity) {
        return activity.isAllSelected();
    }

    public static boolean isDeleteMode(HistoryActivity activity) {
        return activity.deleteMode;
    }

    public static boolean isEditMode(HistoryActivity activity) {
        return activity.editMode;
    }

    public static float getScrollRatio(HistoryActivity activity) {
        return activity.scrollRatio;
    }

    public static Handler getHandler(HistoryActivity activity) {
        return activity.handler;
    }

    public static IphoneTreeView getTreeView(HistoryActivity activity) {
        return activity.treeView;
    }

    /**
     * Makes the adapter editable and redraws its rows first. The rest of the change runs in
     * HistoryEditModeRunnable, posted to the decor view so it executes on a later pass of the UI
     * thread.
     */
    public void enterEditMode() {
        adapter.setEditable(true);
        adapter.notifyDataSetChanged();
        getWindow().getDecorView().post(new HistoryEditModeRunnable(this));
    }

    /**
     * Mirror of enterEditMode. It also unchecks every row before the redraw, so the next edit
     * session starts with nothing selected, then posts HistoryNormalModeRunnable to run on a later
     * UI pass.
     */
    public void exitEditMode() {
        adapter.setEditable(false);
        adapter.setAllChecked(false);
        adapter.notifyDataSetChanged();
        getWindow().getDecorView().post(new HistoryNormalModeRunnable(this));
    }

    /**
     * The back button's text doubles as the select-all state. isAllSelected reads it back by
     * comparing it with history_back_button_on, so the two strings must stay distinct. A null
     * button is ignored.
     */
    private void setBackButtonText(boolean allSelected) {
        if(backButton != null) {
            backButton.setText(allSelected ? R.string.history_back_button_on
                    : R.string.history_back_button);
        }
    }
    /**
     * Returns true only when the back button currently shows exactly the history_back_button_on
     * text. A null button or empty text counts as not all selected.
     */
    private boolean isAllSelected() {
        if (backButton != null) {
            String text = backButton.getText().toString();
            if (!TextUtils.isEmpty(text) && text.equals(getString(R.string.history_back_button_on))) {
                return true;
            }
        }
        return false;
    }
 
    /**
     * Deletes whatever the adapter has checked. The adapter supplies both the SQL selection clause
     * and the count shown in the confirmation text, and a new HistoryRefreshCallback is handed to
     * the dialog.
     */
    private void showDeleteAllDialog() {    	
        DialogUtil.showOptionDialog(this, adapter.getSelectedIdsClause(), 1, R.string.history_option_dialog, R.string.dialog_util_build_privacy_dialog_dialog_ok, getString(R.string.show_delete_all_dialog_history, adapter.getSelectedCount()), new HistoryRefreshCallback(this));
    }

    private void showDeleteItemDialog(Bookmark bookmark) {
        if (bookmark != null) {
            // Builds a one-row selection; for example, id 42 gives "_id in (42)".
            String idsClause = "_id in (" + bookmark.getId() + ")";
            String title = bookmark.getTitle();
            // Long titles are shortened for the prompt: a 45-character title becomes its first 30
            // characters plus "...", 33 characters in all. A null title is passed through
            // unchanged.
            if (title != null && title.length() > 30) {
                title = title.substring(0, 30) + "...";
            }
            DialogUtil.showOptionDialog(this, idsClause, 1, R.string.history_option_dialog, R.string.dialog_util_build_privacy_dialog_dialog_ok, getResources().getString(R.string.show_delete_item_dialog_history, title), new HistoryRefreshCallback(this));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        rootView = findViewById(R.id.root_view_2);
        treeView = (IphoneTreeView)findViewById(R.id.tree_view);
        // The list shows this view instead of its rows while the adapter is empty.
        treeView.setEmptyView(findViewById(R.id.history_view));
        adapter = new DateGroupAdapter(this);
        // Inflated with the tree as parent but not attached, so it gets layout params for the list
        // without being added as a child, then handed to setHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.history_header_view, treeView, false);
        treeView.setHeaderView(headerView);
        treeView.setAdapter(adapter); 
        treeView.setOnChildClickListener(childClickListener);
        treeView.setOnItemLongClickListener(longClickListener);
        treeView.setOnTouchListener(touchListener);
        contentContainer = findViewById(R.id.content_container);
        deleteButton = (TextView)findViewById(R.id.delete_button_2);
        deleteButton.setText(R.string.history_delete_button);
        deleteButton.setOnClickListener(clickListener);
        editButton = (TextView)findViewById(R.id.edit_button);
        editButton.setText(R.string.history_edit_button);
        // The theme is read once here for the initial edit and back button styling.
        // onThemeModeChanged repaints these and the other views on later switches.
        boolean nightMode = ThemeManager.getInstance().isNightMode();
        editButton.setTextColor((nightMode) ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));    
        backButton = (TextView)findViewById(R.id.back_button_2);
        backButton.setPadding(getResources().getDimensionPixelSize(R.dimen.back_button_padding_left), backButton.getPaddingTop(), backButton.getPaddingRight(), backButton.getPaddingBottom());
        backButton.setBackgroundResource(nightMode?R.drawable.safe_center_browser_back_bg_night:R.drawable.safe_center_browser_back_bg);
        backButton.setOnClickListener(clickListener);
        // The back button carries the tag "back" and shares clickListener with the delete, bottom
        // and action buttons.
        backButton.setTag("back");
        rightPanel = findViewById(R.id.right_panel);
        bottomButton = (TextView)findViewById(R.id.bottom_button);
        bottomButton.setText(R.string.history_bottom_button);
        bottomButton.setOnClickListener(clickListener);
        leftPanel = findViewById(R.id.left_panel);
        actionButton = (TextView)findViewById(R.id.action_button_2);
        actionButton.setText(R.string.history_action_button);
        actionButton.setOnClickListener(clickListener);
        contentObserver = new HistoryContentObserver(this);
        // Notify-for-descendants is true, so changes to URIs under the history URI also reach the
        // observer.
        getContentResolver().registerContentObserver(HistoryContract.historyUri, true, contentObserver);
        // Must be created before queryHistory below, which calls startQuery on it. The first load
        // is therefore started at the end of onCreate.
        queryHandler = new HistoryQueryHandler(this, getContentResolver());
        queryHistory();
        deleteButton.setOnTouchListener(new HistoryItemTouchListener(this));
        actionButton.setOnTouchListener(new HistoryEditTouchListener(this));
    }

    private void showItemMenu(Bookmark bookmark, int yOffset, int xOffset) {
        // No menu is shown for a null bookmark, an entry whose order is 1, or an entry whose type
        // is 5. The two items are added with ids 1 and 2, and dialogListener is attached to the
        // menu.
        if(bookmark != null && bookmark.getOrder() != 1) {
            if(bookmark.getType() != 5) {
                menuDialog = new CardContextMenu(this);
                menuDialog.addItem(R.string.history_show_item_menu_add_item, 1);
                menuDialog.addItem(R.string.history_show_item_menu_add_item_2, 2);
                menuDialog.setBookmark(bookmark);
                menuDialog.setMenuActionListener(dialogListener);
                menuDialog.showAt(yOffset, xOffset);
            }
        }
    }

    /**
     * The base back handling runs first, and any open item menu is dismissed afterwards.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if(menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    /**
     * Always rebuilds from scratch. The adapter is cleared first, so a null or empty cursor leaves
     * an empty list and hides contentContainer. For example, a cursor with 3 rows adds three
     * Bookmarks, shows the container and expands each resulting date group.
     */
    private void populateList(Cursor cursor) {     
        try {
            adapter.clearAll();
            int i = cursor == null ? 0 : cursor.getCount(); 
            boolean hasResults = cursor != null && i > 0;
            if(hasResults) {
                while(cursor.moveToNext()) {
                    Bookmark bookmark = Bookmark.fromCursor(cursor);
                    adapter.addItem(bookmark);
                }
            }
            contentContainer.setVisibility((hasResults) ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            // Groups are expanded after notifyDataSetChanged, so getGroupCount counts the rows
            // just added.
            for(int j = 0; j < adapter.getGroupCount(); j++) {
                treeView.expandGroup(j);               
            }
            deleteButton.setText(R.string.history_delete_button);
        } finally {
            // The cursor is closed in every case, including when reading a row throws, so it
            // cannot be reused after populate.
            CursorUtil.closeQuietly(cursor);
        }
    }

    private void queryHistory() {
        // Uses token 1. Keeps rows with visits of 0 or more and a positive created time, newest
        // first.
        queryHandler.startQuery(1, null, HistoryContract.historyUri, HistoryContract.columns, "visits >= 0 AND created > 0", null, "created DESC");
    }

    public void finish() {
        // While the adapter is editable, finishing only leaves edit mode. A second finish call
        // then closes the activity.
        if(adapter.isEditable()) {
            exitEditMode();
        } else {
            super.finish();
        }
    }

    public void onDestroy() {
        // Pending callbacks and messages of the query handler are dropped first. An exception
        // there is printed and does not stop the rest of the teardown.
        try {
            if(queryHandler != null) {
                queryHandler.removeCallbacksAndMessages(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The same observer instance registered in onCreate is unregistered before the field is
        // cleared.
        getContentResolver().unregisterContentObserver(contentObserver);
        handler.removeMessages(1);
        contentObserver = null;
        if(menuDialog != null && menuDialog.isShowing())
            menuDialog.dismiss();
        menuDialog = null;
        super.onDestroy();
    }

    /**
     * Repaints every themed view for the new mode, including the edit and back button colors first
     * set in onCreate. The divider height is forced to 1 pixel after the child divider drawable
     * changes.
     */
    public void onThemeModeChanged(boolean isNight, int type, String value) {
        super.onThemeModeChanged(isNight, type, value);
        adapter.setNightMode(isNight);
        findViewById(R.id.tree_view).setBackgroundResource(isNight?R.color.frame_background_bg_color_night:R.color.on_theme_mode_changed_bg_color_2);
        findViewById(R.id.on_theme_mode_changed_background).setBackgroundResource(isNight?R.color.safe_protect_scan_top_bar_bg_color_on:R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.right_panel).setBackgroundResource(isNight?R.color.safe_protect_preview_bg_bg_color_on:R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.left_panel).setBackgroundResource(isNight?R.color.safe_protect_preview_bg_bg_color_on:R.color.safe_protect_preview_bg_bg_color);
        ((TextView)findViewById(R.id.edit_button)).setTextColor((isNight) ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));  
        contentContainer.setBackgroundResource(isNight?R.drawable.history_content_container_bg_night:R.drawable.history_content_container_bg);
        rootView.setBackgroundResource(isNight?R.color.frame_background_bg_color_night:R.color.on_theme_mode_changed_bg_color_2);
        treeView.setChildDivider(isNight?getResources().getDrawable(R.color.frame_background_bg_color_night):getResources().getDrawable(R.color.on_theme_mode_changed_divider_color));
        treeView.setDividerHeight(1);      
        headerView.setBackgroundResource(isNight?R.color.frame_background_bg_color_night:R.color.header_view_bg_color);
        ColorStateList list = (isNight) ? getResources().getColorStateList(R.color.on_theme_mode_changed_list_color_2) : getResources().getColorStateList(R.color.on_theme_mode_changed_list_color);
        deleteButton.setTextColor(list);
        actionButton.setTextColor(list);
        backButton.setTextColor((isNight) ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        bottomButton.setTextColor((isNight) ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        findViewById(R.id.on_theme_mode_changed_background_4).setBackgroundResource( (isNight) ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.back_button_2).setBackgroundResource(isNight?R.drawable.safe_center_browser_back_bg_night:R.drawable.safe_center_browser_back_bg);
    }
}
