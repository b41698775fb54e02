/*
 * Shows the user's favorites as a folder tree that the user walks through as a stack, with edit,
 * select-all, move and delete modes over a selectable list. When signed out (login type 0), a
 * folder's children come from a content-provider query. When signed in, they come from
 * account-manager loaders that run on a background pool or an async task. Loaders, sync listeners
 * and timers post numbered messages to uiHandler; handleMessage turns them into status text, stack
 * resets and list refreshes through showRecordsWithRoot, showImportedRecords and updateRecordList.
 * The top of folderStack is always the folder on screen, and every load reads its id. The static
 * accessors at the end give the separate listener, task and handler classes access to this private
 * state.
 */
package com.qihoo.browser.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

import unnamed.BaseActivity;
import unnamed.Bookmark;
import unnamed.AccountBookmarkManager;
import unnamed.BookmarkContract;
import unnamed.AccountListener;
import unnamed.AppGlobals;
import unnamed.FavoritesButtonClickListener;
import unnamed.FavoritesChangeReceiver;
import unnamed.FavoritesContentObserver;
import unnamed.FavoritesItemClickListener;
import unnamed.FavoritesItemLongClickListener;
import unnamed.FavoritesMessageHandler;
import unnamed.FavoritesQueryHandler;
import unnamed.FavoritesReloadCallback;
import unnamed.FavoritesSyncListener;
import unnamed.BrowserUtils;
import unnamed.FolderLoadRunnable;
import unnamed.BookmarkLoadRunnable;
import unnamed.EditTouchListener;
import unnamed.FavoriteSaveListener;
import unnamed.SelectionTouchListener;
import unnamed.TouchDownXListener;
import unnamed.BookmarkQueryTask;
import unnamed.FolderQueryTask;
import unnamed.ItemPopupWindow;
import unnamed.ItemSelectedListener;
import unnamed.SelectableItemAdapter;
import unnamed.BrowserSettings;
import unnamed.SyncAccount;
import unnamed.SyncConfig;
import unnamed.SyncResult;
import unnamed.ThreadPoolManager;
import unnamed.ThemeManager;
import unnamed.CustomPrefs;
import unnamed.ToastManager;
import unnamed.Logger;
import unnamed.BooleanCallback;
import unnamed.SyncTaskManager;
import unnamed.ShortcutChangeListener;
import unnamed.FavoritesMoveLockTouchListener;
import unnamed.FavoritesItemSelectedListener;
import unnamed.FavoritesDialogResultCallback;
import unnamed.FavoritesEnterEditModeTask;
import unnamed.FavoritesExitEditModeTask;

/**
 * favorite maintaining activity
 */
public class FavoritesActivity extends BaseActivity {

    // view
    private TextView backButton;
    /**
     * Only read and written through isSelectionMode/setSelectionMode; nothing in this class
     * branches on it.
     */
    private boolean selectionMode;
    private TextView doneButton;

    /**
     * Holds the rows on screen plus the editable flag and per-row check state; most mode checks
     * here ask isEditable() rather than a field of this class.
     */
    private SelectableItemAdapter favoritesAdapter;
    private View bottomBar, bottomBarContainer;
    private ToggleButton selectAllToggle;
    private View emptyView;
    private TextView addButton;
    private TextView syncStatusView;
    private FavoritesQueryHandler queryHandler;
    private String syncStatusText;
    /**
     * Like selectionMode, only touched through isMoveMode/setMoveMode.
     */
    private boolean moveMode;
    private TextView editButton;
    private TextView deleteButton;
    private View toolbarView;
    private View headerView;
    private View footerBar;
    private TextView titleView;

    // records to be shown inside the listview, a bookmark is also a favorite folder.
    private ListView listView;
    /**
     * Starts as the back button; isSelectAllMode and setSelectAllMode read and write its text, and
     * setTopLeftView can point it at another view.
     */
    private TextView topLeftView;

    // data
    private FavoritesContentObserver favoritesObserver;

    /**
     * Root sits at the bottom and the top is the current folder; messages 2 and 4 shrink it back
     * to just the root.
     */
    private Stack<Bookmark> folderStack = new Stack<Bookmark>();
    /**
     * Given id 0, type 6 and the fav_title title in onCreate; onBackPressed exits the screen on
     * this folder.
     */
    private Bookmark rootFolder = new Bookmark(); // root folder
    /**
     * Fetched lazily on the first checkSyncExpiry call that has an account name.
     */
    private BrowserSettings sortConfig;

    /**
     * Keeps the list reference last passed to updateRecordList while signed out; while signed in
     * it is emptied instead.
     */
    private ArrayList<Bookmark> cachedRecords = new ArrayList<Bookmark>();
    /**
     * Only exposed through isDataChanged/setDataChanged.
     */
    private boolean dataChanged;

    /**
     * Message handler built on this activity; scheduleSyncTimeout posts message 1 to it, and the
     * accessors hand it to outside tasks.
     */
    private Handler uiHandler = new FavoritesMessageHandler(this);
    /**
     * Registered in onCreate for the "fav_data_changed_receiver" action and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver dataChangedReceiver = new FavoritesChangeReceiver(this);
    /**
     * Set and registered with SyncTaskManager in initListeners, removed and cleared in onDestroy.
     */
    private ShortcutChangeListener syncListener;
    private ImageView arrowImage;

    // menu
    private ItemPopupWindow contextMenu;
    private View bottomDivider;

    // listeners
    private AdapterView.OnItemClickListener itemClickListener = new FavoritesItemClickListener(this);
    /**
     * Written by setLastTouchX and read by getTouchX; starts at 0.
     */
    private float lastTouchY = 0;
    private View.OnTouchListener listTouchListener = new TouchDownXListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new FavoritesItemLongClickListener(this);

    /**
     * callback call this refresh data.
     */
    private BooleanCallback dataRefresher = new FavoritesReloadCallback(this);
    
    /**
     * Receives the chosen menu entry from contextMenu; showItemMenu attaches it to every menu it
     * builds.
     */
    private ItemSelectedListener contextMenuListener = new FavoritesItemSelectedListener(this);
    
    /**
     * click listener
     */
    private View.OnClickListener clickListener = new FavoritesButtonClickListener(this);
    /**
     * Added to SyncConfig in onCreate and removed in onDestroy.
     */
    private AccountListener accountListener = new FavoritesSyncListener(this);

    /**
     * handler
     */
    private void handleMessage(Message msg) {
        // Codes handled: 1 ends the sync guard, 2 resets to root and hides the list, 4 marks a
        // cancelled sync and requeries root, 8 records a finished sync and reloads, 16 shows the
        // list and reloads, 17 and 18 deliver loaded records; any other code is ignored.
        switch (msg.what) {
            case 1: {
                // Lets a later onCreate start a new sync; scheduleSyncTimeout posts this code one
                // minute after a sync starts.
                AccountBookmarkManager.enabled = false;
                break;
            }
            case 2: {
                // The empty default means no sync time was ever stored, so the plain fav_sync
                // label is shown.
                String lastSyncTime = CustomPrefs.getInstance().getString("last_sync_time_key", "");
                if ("".equals(lastSyncTime))
                    syncStatusText = getString(R.string.fav_sync);
                else
                    syncStatusText = getString(R.string.fav_last_sync_tip) + lastSyncTime;

                syncStatusView.setText(syncStatusText);
                // Back to a single-entry stack holding the root, so later loads read id 0.
                folderStack.clear();
                folderStack.add(rootFolder);
                // The list stays hidden until code 16 or updateRecordList makes it visible again.
                listView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            }
            case 4: {
                syncStatusText = getString(R.string.fav_sync_is_cancle);
                folderStack.clear();
                folderStack.add(rootFolder);
                syncStatusView.setText(syncStatusText);
                // Requeries root through the content provider (parent 0 or null), the signed-out
                // path.
                queryFolderChildren(folderStack.peek().getId());
                break;
            }
            case 8: {
                String msgDone;
                // The pattern comes from a string resource and is applied to the current time; the
                // result is stored so onCreate and code 2 can show it later.
                SimpleDateFormat format = new SimpleDateFormat(
                        getString(R.string.fav_last_sync_dialog_format));
                msgDone = format.format(Calendar.getInstance().getTimeInMillis());
                CustomPrefs.getInstance().putString("last_sync_time_key", msgDone);
                syncStatusText = getString(R.string.fav_last_sync_tip) + msgDone;
                // While editing, the status view is left alone; the new text waits in
                // syncStatusText for showSyncStatus.
                if (!favoritesAdapter.isEditable()) {
                    syncStatusView.setText(syncStatusText);
                }
                // loadFolderForRecord picks the remote or local loader by the top folder's order.
                loadFolderForRecord(folderStack.peek());
                break;
            }
            case 16: {
                listView.setVisibility(View.VISIBLE);
                loadFolderForRecord(folderStack.peek());
                break;
            }
            case 17: {
                try {
                    // Unchecked cast of msg.obj; a wrong payload throws inside the try, is
                    // printed, and the list is left as it was.
                    showRecordsWithRoot((ArrayList<Bookmark>) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 18: {
                try {
                    // Same guarded cast as code 17, but each record is marked order 1 before
                    // display.
                    showImportedRecords((ArrayList<Bookmark>)msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_layout);
        // Every view field must be bound before the code below sets text on syncStatusView or
        // loads data.
        initViews();

        rootFolder.setTitle(getString(R.string.fav_title));
        // Id 0 is what queryFolderChildren, showRecordsWithRoot and onBackPressed treat as root;
        // type 6 is what isBookmarkFolder tests.
        rootFolder.setId(0);
        rootFolder.setType(6);
        folderStack.push(rootFolder);

        favoritesObserver = new FavoritesContentObserver(this);
        // Passing true also reports changes to any URI below bookmarksUri.
        getContentResolver().registerContentObserver(BookmarkContract.bookmarksUri, true,
                favoritesObserver);
        registerReceiver(dataChangedReceiver, new IntentFilter("fav_data_changed_receiver"));

        // Must exist before the signed-out branch below, because queryFolderChildren sends its
        // query through it.
        queryHandler = new FavoritesQueryHandler(this, getContentResolver());
        /**
         * load data and show records
         */
        SyncConfig syncConfig = SyncConfig.getInstance();
        syncConfig.addListener(accountListener);
        // Login type 0 is the signed-out case, the same test isLoggedIn negates.
        boolean isLocalDB = syncConfig.getLoginType() == 0;
        if (isLocalDB) {
            queryFolderChildren(folderStack.peek().getId());
            syncStatusText = getString(R.string.fav_sync);
        } else {
            // Signed-in first load uses loadLocalRecords for the root, whatever its order.
            loadLocalRecords(folderStack.peek().getId());
            String lastSyncTime = CustomPrefs.getInstance().getString("last_sync_time_key", "");
            if (!"".equals(lastSyncTime)) {
                syncStatusText = getString(R.string.fav_last_sync_tip) + lastSyncTime;
            } else {
                syncStatusText = getString(R.string.fav_sync);
            }
        }

        syncStatusView.setText(syncStatusText);

        // start a sync when logged in and none is running.
        if (!isLocalDB) {
            // The static flag is shared by every instance, so only one sync starts until message 1
            // clears it or the sync path resets it.
            if (!AccountBookmarkManager.enabled) {
                AccountBookmarkManager.enabled = true;
                scheduleSyncTimeout();
                AccountBookmarkManager.startSync(this, false);
            }
        }
        // Runs last, after initViews has bound the buttons it attaches touch listeners to.
        initListeners();
    }

    private void initListeners() {
        // Each bottom control gets its own touch listener in addition to the shared click listener
        // from initViews.
        editButton.setOnTouchListener(new FavoritesMoveLockTouchListener(this));
        deleteButton.setOnTouchListener(new SelectionTouchListener(this));
        addButton.setOnTouchListener(new EditTouchListener(this));
        syncListener = new FavoriteSaveListener(this);
        SyncTaskManager.getInstance().addListener(syncListener);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.top_back);
        backButton.setOnClickListener(clickListener);
        // Night mode picks btn_back_normal and day mode the _dark drawable; onThemeModeChanged
        // applies the same choice later.
        backButton.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.btn_back_normal : R.drawable.btn_back_normal_dark);
        // The back button, edit button and delete button all share clickListener; the "back"
        // string tag and the Integer tags 1 and 3 are set on them here.
        backButton.setTag("back");
        int padding = getResources().getDimensionPixelSize(R.dimen.common_icon_right_padding_with_text);
        // Only the left padding is replaced; top, right and bottom keep their layout values.
        backButton.setPadding(padding, backButton.getPaddingTop(), backButton.getPaddingRight(), backButton.getPaddingBottom());
        topLeftView = backButton;

        headerView = findViewById(R.id.top_bar_content);
        titleView = (TextView) findViewById(R.id.header_title_view);
        titleView.setText(R.string.fav_title);
        titleView.setTextColor(ThemeManager.getInstance().isNightMode() ? getResources().getColor(R.color.item_text_color) :
                getResources().getColor(R.color.item_text_color_dark));

        doneButton = (TextView) findViewById(R.id.top_done);
        doneButton.setText(R.string.fav_done);
        doneButton.setOnClickListener(clickListener);

        toolbarView = findViewById(R.id.activity_head);

        bottomDivider = findViewById(R.id.bottom_divider);
        bottomBar = findViewById(R.id.bottom_buttonbar_container);
        bottomBar.setOnClickListener(clickListener);

        selectAllToggle = (ToggleButton) findViewById(R.id.bottom_alldown);
        selectAllToggle.setOnClickListener(clickListener);

        syncStatusView = (TextView) findViewById(R.id.bottom_sync);
        syncStatusView.setOnClickListener(clickListener);

        addButton = (TextView) findViewById(R.id.bottom_new);
        addButton.setOnClickListener(clickListener);

        bottomBarContainer = findViewById(R.id.btn_bar_container);
        // The container starts visible; hideBottomBar and showBottomBar toggle it together with
        // bottomBar.
        bottomBarContainer.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.lv_record);

        favoritesAdapter = new SelectableItemAdapter(this);
        // Check marks follow the current theme at creation; onThemeModeChanged resets them when
        // the theme changes.
        favoritesAdapter.setCheckStyle(ThemeManager.getInstance().isNightMode());
        listView.setAdapter(favoritesAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Installed alongside the click and long-click listeners.
        listView.setOnTouchListener(listTouchListener);

        emptyView = findViewById(R.id.empty);

        arrowImage = (ImageView) findViewById(R.id.new_folder_tip_arrow);
        arrowImage.setImageResource(ThemeManager.getInstance().isNightMode() ? R.drawable.arrow : R.drawable.arrow_dark);

        footerBar = findViewById(R.id.footer_bar);
        editButton = (TextView) findViewById(R.id.left_op);
        editButton.setText(R.string.bm_edit);
        // An Integer tag, unlike the String tag on the back button.
        editButton.setTag(Integer.valueOf(1));
        editButton.setOnClickListener(clickListener);

        deleteButton = (TextView) findViewById(R.id.right_op);
        deleteButton.setText(R.string.fav_del);
        deleteButton.setTag(Integer.valueOf(3));
        deleteButton.setOnClickListener(clickListener);
    }

    /**
     * check if current top left button text is same as the given type.
     *
     * @return true if current text is select all mode, false otherwise.
     */
    private boolean isSelectAllMode() {
        if (topLeftView == null) {
            topLeftView = backButton;
        }
        String topText = topLeftView.getText().toString();
        // True only when the label equals the fav_select_all string exactly; empty or null-free
        // other text gives false.
        boolean isSelectAllMode = !TextUtils.isEmpty(topText)
                && topText.equals(getString(R.string.fav_select_all));
        return isSelectAllMode;
    }

    /**
     * if all items are checked, set top left button to select all, otherwise set it to unselect all.
     */
    private void setSelectAllMode(boolean allChecked) {
        if (topLeftView == null) {
            topLeftView = backButton;
        }
        // setSelectAllMode(true) writes the label that makes isSelectAllMode return true, so the
        // two form a round trip through the view's text.
        topLeftView.setText(allChecked ? R.string.fav_select_all : R.string.fav_select_none);
    }

    private void setTitleCount(int cnt) {
        // Zero shows the "none selected" tip; for example 3 formats fav_select_file_count with 3.
        if (cnt == 0) {
            titleView.setText(R.string.fav_unselect_file_tips);
        } else {
            titleView.setText(getString(R.string.fav_select_file_count, cnt));
        }
    }

    private void checkSyncExpiry() {
        String accountName = SyncConfig.getInstance().getAccountName();
        // Nothing happens without a non-empty account name, and nothing happens once a last sync
        // time other than 0 is stored.
        if (!TextUtils.isEmpty(accountName)) {
            if (sortConfig == null) {
                sortConfig = AppGlobals.getSharedManager();
            }
            if (sortConfig.getLastSyncTime(accountName) == 0) {
                // Either result of this same-day comparison leads to the same startSync call with
                // true on the application context.
                if (!BrowserUtils.isSameDay(System.currentTimeMillis() + sortConfig.getTimeOffset(),
                        sortConfig.getLastSyncDay(accountName))) {
                    SyncTaskManager.getInstance().startSync(AppGlobals.appContext, true);
                } else {
                    SyncTaskManager.getInstance().startSync(AppGlobals.appContext, true);
                }
            }
        }
    }


    private void scheduleSyncTimeout() {
        // Null guard before touching the handler's queue.
        if (uiHandler != null) {
            uiHandler.removeMessages(1);
            // Message 1 clears AccountBookmarkManager.enabled after 60000 ms (one minute), so a sync that
            // never reports back cannot keep later syncs from starting. Removing the pending
            // message first restarts the timer instead of queueing a second one.
            uiHandler.sendEmptyMessageDelayed(1, 60000L);
        }
    }


    private void showItemMenu(Bookmark item, int x, int y) {
        // A null item shows nothing.
        if (item != null) {
            contextMenu = new ItemPopupWindow(this);
            int curType = item.getType();
            // Order-1 items (the prepended root entry, imported records) offer only "open", and
            // none at all for types 5 and 1, which returns before any menu is shown.
            if (item.getOrder() == 1) {
                if (curType != 5 && curType != 1) {
                    contextMenu.addItem(R.string.fav_open, 1);
                } else {
                    return;
                }
            } else if (curType == 1) {
                // Folders get edit and copy, with ids 2 and 3; bookmarks reuse ids 1 to 3 for
                // open, rename and transfer, so an id alone does not name the action.
                contextMenu.addItem(R.string.fav_option_edit, 2);
                contextMenu.addItem(R.string.bm_copy, 3);
            } else if (curType == 0) {
                contextMenu.addItem(R.string.fav_open, 1);
                contextMenu.addItem(R.string.fav_modify_name, 2);
                contextMenu.addItem(R.string.transfer, 3);
            }
            // The item travels with the menu so contextMenuListener knows which row the choice is
            // for; types other than 0 and 1 still reach here with no entries added.
            contextMenu.setData(item);
            contextMenu.setItemListener(contextMenuListener);
            contextMenu.showAt(x, y);
        }
    }

    /**
     * show a dialog when user clicks delete button in operation bar.
     */
    private void showDeleteDialog() {
        // The batch dialog gets the checked rows, a query built from their ids, and the checked
        // count formatted into the message.
        ArrayList<Bookmark> checked = favoritesAdapter.getCheckedItems();
        DialogUtil.showListDialog(this, favoritesAdapter.getCheckedIdsQuery(), 0,
                R.string.fav_del_dialog_title, R.string.fav_del_dialog_ok,
                getString(R.string.fav_del_dialog_message, favoritesAdapter.getCheckedCount()),
                checked, new FavoritesDialogResultCallback(this));
    }

    /**
     * show a dialog to ask delete single item or not.
     *
     * @param item The record to be deleted, which can be
     *             a folder or a bookmark
     */
    private void showSingleDeleteDialog(Bookmark item) {
        if (item != null) {
            // Stays empty for types other than folder (1) and bookmark (0).
            CharSequence message = "";
            String title = item.getTitle();
            if (item.getType() == 1) {
                // Html.fromHtml renders markup in the folder message resource; folder titles are
                // not shortened.
                message = Html.fromHtml(getResources().getString(R.string.del_folder_content, title));
            } else if (item.getType() == 0) {
                if (title.length() > 30) {
                    // A 45-character title becomes its first 30 characters plus "...", 33 in all.
                    title = title.substring(0, 30) + "...";
                }
                message = getResources().getString(R.string.del_favorites_content, title);
            }
            List<Bookmark> list = new ArrayList<Bookmark>();
            list.add(item);
            // Unlike showDeleteDialog, no id query is passed, only the single-item list.
            DialogUtil.showListDialog(this, null, 0,
                    R.string.fav_del_dialog_title, R.string.fav_del_dialog_ok,
                    message, list, new FavoritesDialogResultCallback(this));
        }

    }

    public void enterEditMode() {
        // Puts the adapter into edit mode. The rest of the switch runs from FavoritesEnterEditModeTask,
        // posted to the decor view so it runs on a later pass of the UI thread.
        favoritesAdapter.setEditable(true);
        favoritesAdapter.notifyDataSetChanged();
        getWindow().getDecorView().post(new FavoritesEnterEditModeTask(this));
    }

    private void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
        // Bar and container always change visibility together.
        bottomBarContainer.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        bottomBarContainer.setVisibility(View.VISIBLE);
    }

    public void exitSelectionMode() {
        // Leaving edit mode also unchecks every row, so a later enterEditMode starts with nothing
        // selected.
        favoritesAdapter.setEditable(false);
        favoritesAdapter.setAllChecked(false);
        favoritesAdapter.notifyDataSetChanged();
        getWindow().getDecorView().post(new FavoritesExitEditModeTask(this));
    }

    private boolean isLoggedIn() {
        // Any login type other than 0 counts as signed in.
        return SyncConfig.getInstance().getLoginType() != 0;
    }

    private void openNewFolder(Bookmark folder) {
        // new folder, parent is always the folder in stack top.
        Bookmark newFolder = folder != null ? folder : new Bookmark();

        // A folder passed in is sent as is; only a newly made one gets parent, type 1 and the
        // parent's title in extra.
        if (folder == null) {
            newFolder.setParentId(folderStack.peek().getId());
            newFolder.setType(1);
            newFolder.setExtra(getFolderTitle(newFolder, isLoggedIn()));
        }

        // The folder screen tells create from edit by the intent action.
        Intent intent = new Intent(FavoritesActivity.this, FavoritesFolderActivity.class);
        intent.setAction("action.new_folder");
        intent.putExtra("folder_record", newFolder);
        startActivity(intent);
    }

    private void openEditFolder(Bookmark folder) {
        // Mutates the caller's record: extra is overwritten with the parent folder's title before
        // it is sent.
        folder.setExtra(getFolderTitle(folder, isLoggedIn()));
        Intent intent = new Intent(FavoritesActivity.this, FavoritesFolderActivity.class);
        intent.setAction("action.edit_folder");
        intent.putExtra("folder_record", folder);
        startActivity(intent);
    }

    private void openEditFavorite(Bookmark item) {
        // Same parent-title preparation as openEditFolder, sent to the add-favorite screen with
        // the edit action.
        item.setExtra(getFolderTitle(item, isLoggedIn()));
        Intent intent = new Intent(this, AddFavoritesActivity.class);
        intent.putExtra("record", item);
        intent.setAction("edit_fav_item_action");
        startActivity(intent);
    }

    /**
     * open move folder activity
     */
    private void openMoveScreen() {
        ArrayList<Bookmark> itemsToMove = favoritesAdapter.getCheckedItems();
        // The current folder's id is sent as the default target.
        int parentId = folderStack.peek().getId();
        Intent intent = new Intent(this, FavoritesMoveActivity.class);
        intent.setAction("action.type_move");
        intent.putExtra("default_checked", parentId);
        intent.putExtra("need_move_record", itemsToMove);
        intent.putExtra("extra_ignore_folder", favoritesAdapter.getCheckedFolders());
        // Request code 100 pairs with onActivityResult, which acts only on result 101.
        startActivityForResult(intent, 100);
    }

    /**
     * load records under folder whose id is equal to parentId.
     *
     * @param parentId the id of parent folder.
     */
    private void loadLocalRecords(int parentId) {
        // On API 11 and lower the load runs through ThreadPoolManager's background pool; newer versions
        // use the query task.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
            FolderLoadRunnable loader = new FolderLoadRunnable(this, parentId);
            ThreadPoolManager.getInstance().executeOnBkgPool(loader);
        } else {
            new FolderQueryTask(this, null).execute(new Integer[]{parentId});
        }
    }

    private void loadRemoteRecords(int parentId) {
        // Same API split as loadLocalRecords, but with the bookmark runnable and query task.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
            BookmarkLoadRunnable task = new BookmarkLoadRunnable(this, parentId);
            ThreadPoolManager.getInstance().executeOnBkgPool(task);
        } else {
            new BookmarkQueryTask(this, null).execute(new Integer[]{parentId});
        }
    }

    private void queryFolderChildren(int parentId) {
        // Root also matches rows with no parent: 0 gives "parent=0 or parent is null", while 7
        // gives just "parent=7".
        String where = "parent=" + parentId
                + (parentId == 0 ? " or parent is null" : "");
        // Async query with token 0 and no cookie, ordered by position and then newest first;
        // results go to FavoritesQueryHandler.
        queryHandler.startQuery(0, null, BookmarkContract.bookmarksUri,
                BookmarkContract.columns, where, null,
                "pos asc, created desc");
    }

    /**
     * load mobile bookmarks under folder whose parentId is parentId
     */
    private ArrayList<Bookmark> loadMobileRecords(int parentId) {
        SyncAccount account = SyncConfig.getInstance().getAccount();
        if (account == null) {
            // Null here reaches showRecordsWithRoot as a failure toast.
            return null;
        }

        // One-time position normalization; the preference is set only when normalizePositions
        // returns true, so a false result means it is tried again on the next load.
        if (!CustomPrefs.getInstance().isBookmarkDbSorted()) {
            if (AccountBookmarkManager.getInstance(account).normalizePositions()) {
                CustomPrefs.getInstance().setBookmarkDbSorted(true);
                CustomPrefs.getInstance().setNeedUploadForSort(true);
                Logger.debug("FavoritesActivity", "FavoritesActivity#queryMobileData sort bookmark...");
                // Runs a sync within this call and waits for its result; the state is only logged,
                // and codes 0, 1, 2 and 1006 log success while others log nothing.
                SyncResult result = AccountBookmarkManager.getInstance(account).createSync(account, true, false);
                int state = (result != null ? result.downloadResult : -1);
                if (state == 0 || state == 2
                        || state == 1
                        || state == 1006) {
                    Logger.debug("FavoritesActivity", "sort bookmark success");
                }
            }
        }

        // The children are read after any normalization above, so they reflect the new positions.
        return AccountBookmarkManager.getInstance(account).getChildren(AppGlobals.appContext, parentId);
    }

    private ArrayList<Bookmark> queryBookmarkRecords(int parentId) {
        // Uses loadChildren rather than the getChildren call in loadMobileRecords, with no sorting
        // step.
        return AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount())
                .loadChildren(AppGlobals.appContext, parentId);
    }

    /**
     * when load data done, call this method to refresh show.
     * the difference between these two methods is that {@link #updateRecordList(java.util.ArrayList)} do not
     * need a root.
     *
     * @param records
     */
    private void showRecordsWithRoot(ArrayList<Bookmark> records) {
        if (records != null) {
            // At root, a fixed-title entry with id 0, type 5 and order 1 is inserted at index 0 of
            // the caller's list, so showItemMenu offers no menu for it and updateRecordList
            // disables select-all.
            if (folderStack.peek().getId() == 0) {
                Bookmark bookmarks = new Bookmark(0, "电脑收藏夹", null, 5);
                bookmarks.setOrder(1);
                records.add(0, bookmarks);
            }
            updateRecordList(records);
        } else {
            ToastManager.getInstance().show(FavoritesActivity.this, R.string.mobile_bookmark_open_error);
        }
    }

    private void showImportedRecords(ArrayList<Bookmark> records) {
        if (records != null) {
            // Order 1 marks each row the way isSyncFolder tests, so opening one takes the remote
            // path; a null list passes through and shows as empty.
            for (Bookmark item : records) {
                item.setOrder(1);
            }
        }
        updateRecordList(records);
    }

    /**
     * update records when UI_TYPE_UPDATE call back received.
     *
     * @param records records to be shown in listview.
     */
    private void updateRecordList(ArrayList<Bookmark> records) {
        // Hidden first; setEmptyView below decides whether the list shows it.
        emptyView.setVisibility(View.GONE);
        boolean empty = records == null || records.size() == 0;
        boolean isRootFolder = folderStack.peek().getId() == 0;
        boolean isLocalSync = SyncConfig.getInstance().getLoginType() == 0;
        // Signed out, the list reference is kept; signed in, the cache is emptied but the adapter
        // still shows the records.
        if (isLocalSync) {
            this.cachedRecords = records;
        } else {
            this.cachedRecords.clear();
        }

        favoritesAdapter.setItems(records);
        favoritesAdapter.notifyDataSetChanged();
        if (this.listView.getVisibility() == View.INVISIBLE
                || this.listView.getVisibility() == View.GONE) {
            this.listView.setVisibility(View.VISIBLE);
        }
        // While editing the title shows the selection count instead, so it is not overwritten
        // here.
        if (!favoritesAdapter.isEditable()) {
            titleView.setText(folderStack.peek().getTitle());
        }
        // The empty view appears only for an empty root; an empty subfolder shows a blank list.
        listView.setEmptyView(isRootFolder && empty ? emptyView : null);
        // Edit mode relabels the pair as move and cancel; otherwise they read edit and delete.
        editButton.setText(favoritesAdapter.isEditable() ? R.string.fav_move : R.string.bm_edit);
        deleteButton.setText(favoritesAdapter.isEditable() ? R.string.cancel
                : R.string.fav_del);

        Bookmark curFolder = folderStack.peek();
        // Order-1 or type-5 folders hide the footer, so none of the button states below apply
        // there.
        boolean isBookMarksTopFolder = (curFolder.getOrder() == 1) || (curFolder.getType() == 5);
        if (isBookMarksTopFolder) {
            footerBar.setVisibility(View.GONE);
        } else {
            footerBar.setVisibility(View.VISIBLE);
            if (favoritesAdapter.isEditable()) {
                // For example a root list headed by the prepended order-1 entry disables
                // select-all, as does a list whose only row is type 5.
                boolean mobileFolderIsSingle = favoritesAdapter != null && favoritesAdapter.getCount() == 1
                        && favoritesAdapter.getItemAt(0).getType() == 5;
                boolean mobileFolderIsFirst = favoritesAdapter != null && favoritesAdapter.getCount() > 0
                        && favoritesAdapter.getItemAt(0).getOrder() == 1;
                selectAllToggle.setChecked(false);
                selectAllToggle.setEnabled(!(mobileFolderIsSingle || mobileFolderIsFirst));
                // Move and delete stay disabled until at least one visible row is checked.
                editButton.setEnabled(favoritesAdapter.hasCheckedVisibleItem());
                deleteButton.setEnabled(favoritesAdapter.hasCheckedVisibleItem());
            } else {
                editButton.setEnabled(favoritesAdapter.hasSelectableItems());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu first, then leaves edit mode, and only then walks up a folder.
        if (contextMenu != null && contextMenu.isShowing()) {
            contextMenu.dismiss();
        } else if (favoritesAdapter.isEditable()) {
            exitSelectionMode();
        } else {
            Bookmark curFolder = folderStack.peek();
            // at the root folder, exit this activity
            if (curFolder.getId() == 0 && curFolder.getType() != 5
                    && curFolder.getType() != 1) {
                super.onBackPressed();
            } else {
                // Popped before reading the new top, which the signed-in loads use.
                folderStack.pop();
                boolean isLocalDB = SyncConfig.getInstance().getLoginType() == 0;
                if (isLocalDB) {
                    // Signed out, the query uses the left folder's parent id rather than the new
                    // top's id.
                    queryFolderChildren(curFolder.getParentId());
                } else {
                    boolean localFolder = curFolder.getOrder() == 0;
                    // Type 1 with order 0 and type 5 go local; type 1 with order 1 goes remote,
                    // for example.
                    if (curFolder.getType() != 5 && (!localFolder || curFolder.getType() != 1)) {
                        loadRemoteRecords(folderStack.peek().getId());
                    } else {
                        loadLocalRecords(folderStack.peek().getId());
                    }
                }
            }
        }
    }


    /**
     * if the current folder is a sync folder, load its records from the sync store,
     * otherwise load local records.
     */
    private void loadFolderForRecord(Bookmark folder) {
        if (isSyncFolder()) {
            loadRemoteRecords(folder.getId());
        } else {
            loadLocalRecords(folder.getId());
        }
    }

    /**
     * @return true if the current folder has the root folder type
     */
    private boolean isBookmarkFolder() {
        Bookmark current = folderStack.peek();
        return current.getType() == 6;
    }

    private boolean isSyncFolder() {
        Bookmark current = folderStack.peek();
        return current.getOrder() == 1;
    }

    private String getFolderTitle(Bookmark forder, boolean localDB) {
        // Falls back to fav_title for a null record, a missing parent or a parent that is not a
        // folder.
        String title = this.getResources().getString(R.string.fav_title);
        if (forder == null) {
            return title;
        }
        int parentId = forder.getParentId();

        // When the flag is true the parent is looked up through AccountBookmarkManager; otherwise the
        // content-provider row with _id = parentId and folder = 1 is used. Only a type 1 match
        // replaces the default fav_title.
        if (localDB) {
            // Flag true: the parent is fetched through the account manager, and only a type 1
            // result supplies the title.
            Bookmark bookmark = AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount())
                    .getBookmark(parentId, FavoritesActivity.this);
            if (bookmark != null && bookmark.getType() == 1) {
                title = bookmark.getTitle();
            }
        } else {
            String whereClause = "_id = ? AND folder = ?";
            String[] args = new String[]{String.valueOf(parentId),
                    String.valueOf(1)};
            try {
                Cursor cursor = getContentResolver().query(BookmarkContract.bookmarksUri,
                        BookmarkContract.columns, whereClause, args, null);

                // Only the first matching row is read.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    title = Bookmark.fromFullCursor(cursor).getTitle();
                }
                // Closed on the success path; an exception from query or reading is printed and
                // the default title kept.
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101 result from the move screen (request 100) leaves edit mode and reloads
        // through dataRefresher.
        if (requestCode == 100
                && resultCode == 101) {
            exitSelectionMode();
            dataRefresher.onResult(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate and initListeners.
        getContentResolver().unregisterContentObserver(favoritesObserver);
        favoritesObserver = null;
        SyncConfig.getInstance().removeListener(accountListener);
        unregisterReceiver(dataChangedReceiver);
        SyncTaskManager.getInstance().removeListener(syncListener);
        // Releases the SyncTaskManager singleton after removing this screen's listener.
        SyncTaskManager.getInstance().release();
        syncListener = null;
        if (contextMenu != null && contextMenu.isShowing()) {
            contextMenu.dismiss();
        }
        contextMenu = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume because the orientation may have changed while the screen was
        // hidden; the sync check also repeats each resume.
        int orientation = this.getResources().getConfiguration().orientation;
        applyOrientationLayout(orientation);
        checkSyncExpiry();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this instead of recreating the activity only for changes the manifest
        // declares as handled.
        applyOrientationLayout(newConfig.orientation);
    }

    private void applyOrientationLayout(int orientation) {
        int paddingLeft, paddingUp, paddingRight, paddingDown;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((RelativeLayout) emptyView).setGravity(Gravity.CENTER);
            // Landscape centers the empty view fully with no top padding; portrait centers it
            // horizontally and adds empty_text_padding on top.
            paddingUp = 0;
        } else {
            ((RelativeLayout) emptyView).setGravity(Gravity.CENTER_HORIZONTAL);
            paddingUp = (int) getResources().getDimension(R.dimen.empty_text_padding);
        }
        // Only the top padding changes; left, right and bottom are kept.
        paddingLeft = emptyView.getPaddingLeft();
        paddingRight = emptyView.getPaddingRight();
        paddingDown = emptyView.getPaddingBottom();
        emptyView.setPadding(paddingLeft, paddingUp, paddingRight, paddingDown);
    }

    @Override
    public void onThemeModeChanged(boolean currentIsNightMode, int oldMode, String lastTheme) {
        super.onThemeModeChanged(currentIsNightMode, oldMode, lastTheme);
        // Reapplies theme-dependent styling that initViews set only once, starting with the
        // adapter's check marks.
        favoritesAdapter.setCheckStyle(currentIsNightMode);
        findViewById(R.id.lv_record).setBackgroundResource(currentIsNightMode ? R.color.divider_bg : R.color.divider_bg_dark);
        findViewById(R.id.root_view).setBackgroundResource(currentIsNightMode ? R.color.bookmark_main_bg : R.color.bookmark_main_bg_dark);
        findViewById(R.id.top_bar_content).setBackgroundResource(currentIsNightMode ? R.color.title_bar_bg : R.color.title_bar_bg_dark);
        findViewById(R.id.activity_head).setBackgroundResource(currentIsNightMode ? R.color.title_bar_bg : R.color.title_bar_bg_dark);
        ((TextView) findViewById(R.id.header_title_view)).setTextColor(currentIsNightMode ? getResources().getColor(R.color.item_text_color) : getResources().getColor(R.color.item_text_color_dark));
        footerBar.setBackgroundResource(currentIsNightMode ? R.drawable.bottom_bar_bg_double_bg : R.drawable.bottom_bar_bg);
        bottomDivider.setBackgroundResource(currentIsNightMode ? R.color.divider_bg : R.color.undelay);
        bottomBarContainer.setBackgroundResource(currentIsNightMode ? R.color.divider_bg : R.color.btnbarbg);
        listView.setDivider(currentIsNightMode ? getResources().getDrawable(R.color.divider_bg) : getResources().getDrawable(R.color.btnbarbg));
        listView.setDividerHeight(1);
        arrowImage.setImageResource(currentIsNightMode ? R.drawable.arrow : R.drawable.arrow_dark);
        addButton.setBackgroundResource(currentIsNightMode ? R.drawable.btn_new_normal : R.drawable.btn_new_normal_dark);
        ColorStateList txtSelector2 = currentIsNightMode ? getResources().getColorStateList(R.color.leftdown_font_selector) : getResources().getColorStateList(R.color.text_left_normal_load);
        editButton.setTextColor(txtSelector2);
        deleteButton.setTextColor(txtSelector2);
        selectAllToggle.setButtonDrawable(currentIsNightMode ? R.drawable.check_normal : R.drawable.check_normal_dark);
        ColorStateList txtSelector = currentIsNightMode ? getResources().getColorStateList(R.color.leftdown_font_selector)
                : getResources().getColorStateList(R.color.leftdown_font_selector_dark);
        // Goes to whichever view topLeftView currently points at.
        topLeftView.setTextColor(txtSelector);
        doneButton.setTextColor(txtSelector);
        findViewById(R.id.new_folder_tip_content_root).setBackgroundResource(!currentIsNightMode ? R.color.title_bar_bg_dark : R.color.title_bar_bg);
        // The back button's background is left alone while editing.
        if (!favoritesAdapter.isEditable()) {
            findViewById(R.id.top_back).setBackgroundResource(currentIsNightMode ? R.drawable.btn_back_normal : R.drawable.btn_back_normal_dark);
        }
    }

    // Access for the listeners, tasks and handlers of this screen (unnamed.Favorites*, *QueryTask, ...).

    public static void handleMessage(FavoritesActivity activity, Message msg) {
        // Lets outside classes reach the private handleMessage; the static method shares its name.
        activity.handleMessage(msg);
    }

    public static Handler getUiHandler(FavoritesActivity activity) {
        // getUiHandler and getHandler return the same handler.
        return activity.uiHandler;
    }

    public static Handler getHandler(FavoritesActivity activity) {
        return activity.uiHandler;
    }

    public static SelectableItemAdapter getFavoritesAdapter(FavoritesActivity activity) {
        return activity.favoritesAdapter;
    }

    public static TextView getEditButton(FavoritesActivity activity) {
        return activity.editButton;
    }

    public static TextView getDeleteButton(FavoritesActivity activity) {
        return activity.deleteButton;
    }

    public static ToggleButton getSelectAllToggle(FavoritesActivity activity) {
        return activity.selectAllToggle;
    }

    public static Stack<Bookmark> getFolderStack(FavoritesActivity activity) {
        return activity.folderStack;
    }

    /** The callback that leaves the list up to date after a change (reloads the current folder). */
    public static BooleanCallback getDataRefresher(FavoritesActivity activity) {
        return activity.dataRefresher;
    }

    public static boolean isDataChanged(FavoritesActivity activity) {
        return activity.dataChanged;
    }

    public static void setDataChanged(FavoritesActivity activity, boolean dataChanged) {
        activity.dataChanged = dataChanged;
    }

    public static boolean isSelectionMode(FavoritesActivity activity) {
        return activity.selectionMode;
    }

    public static void setSelectionMode(FavoritesActivity activity, boolean selectionMode) {
        activity.selectionMode = selectionMode;
    }

    public static boolean isMoveMode(FavoritesActivity activity) {
        return activity.moveMode;
    }

    public static void setMoveMode(FavoritesActivity activity, boolean moveMode) {
        activity.moveMode = moveMode;
    }

    public static void setLastTouchX(FavoritesActivity activity, float x) {
        // setLastTouchX writes lastTouchY, which getTouchX reads back.
        activity.lastTouchY = x;
    }

    public static float getTouchX(FavoritesActivity activity) {
        return activity.lastTouchY;
    }

    public static void showContextMenu(FavoritesActivity activity, Bookmark item, int x, int y) {
        activity.showItemMenu(item, x, y);
    }

    public static boolean invokeIsSelectAllMode(FavoritesActivity activity) {
        return activity.isSelectAllMode();
    }

    public static void invokeSetSelectAllMode(FavoritesActivity activity, boolean allChecked) {
        activity.setSelectAllMode(allChecked);
    }

    public static void invokeSetTitleCount(FavoritesActivity activity, int count) {
        activity.setTitleCount(count);
    }

    public static void invokeScheduleSyncTimeout(FavoritesActivity activity) {
        // Resets the one-minute message 1 timer.
        activity.scheduleSyncTimeout();
    }

    public static void invokeShowDeleteDialog(FavoritesActivity activity) {
        // Opens the batch dialog for the currently checked rows.
        activity.showDeleteDialog();
    }

    public static boolean invokeIsLoggedIn(FavoritesActivity activity) {
        return activity.isLoggedIn();
    }

    public static void invokeOpenNewFolder(FavoritesActivity activity, Bookmark folder) {
        activity.openNewFolder(folder);
    }

    public static void invokeOpenMoveScreen(FavoritesActivity activity) {
        activity.openMoveScreen();
    }

    public static boolean invokeIsBookmarkFolder(FavoritesActivity activity) {
        return activity.isBookmarkFolder();
    }

    public static String invokeGetFolderTitle(FavoritesActivity activity, Bookmark folder, boolean localDB) {
        // The flag chooses the account-manager lookup when true and the content provider when
        // false.
        return activity.getFolderTitle(folder, localDB);
    }

    public static void invokeLoadFolderForRecord(FavoritesActivity activity, Bookmark folder) {
        activity.loadFolderForRecord(folder);
    }

    public static ArrayList<Bookmark> invokeLoadMobileRecords(FavoritesActivity activity, int parentId) {
        // Runs in the calling thread, including the blocking sync inside loadMobileRecords.
        return activity.loadMobileRecords(parentId);
    }

    public static ArrayList<Bookmark> invokeQueryBookmarkRecords(FavoritesActivity activity, int parentId) {
        return activity.queryBookmarkRecords(parentId);
    }

    public static void invokeShowImportedRecords(FavoritesActivity activity, ArrayList<Bookmark> records) {
        activity.showImportedRecords(records);
    }

    public static void invokeShowRecordsWithRoot(FavoritesActivity activity, ArrayList<Bookmark> records) {
        // Prepends the root entry when the top folder has id 0.
        activity.showRecordsWithRoot(records);
    }

    public static void editBookmark(FavoritesActivity activity, Bookmark item) {
        activity.openEditFavorite(item);
    }

    /**
     * Opens the one-item delete dialog.
     */
    public static void deleteItem(FavoritesActivity activity, Bookmark item) { activity.showSingleDeleteDialog(item); }

    public static TextView getBackButton(FavoritesActivity activity) { return activity.backButton; }

    public static TextView getTitleView(FavoritesActivity activity) { return activity.titleView; }

    public static void setBottomBarVisible(FavoritesActivity activity, boolean visible) {
        // Bar and container always change together.
        if (visible) activity.showBottomBar(); else activity.hideBottomBar();
    }

    /**
     * Shows the saved status text, such as a sync time that message 8 held back while editing.
     */
    public static void showSyncStatus(FavoritesActivity activity) { activity.syncStatusView.setText(activity.syncStatusText); }

    // For the edit-mode tasks: the done button shows while editing; the new-folder tip goes once editing starts.
    public static View getDoneButton(FavoritesActivity activity) { return activity.doneButton; }

    /**
     * Looked up on every call; this class keeps no field for it.
     */
    public static View getNewFolderTip(FavoritesActivity activity) { return activity.findViewById(R.id.new_folder_tip_content_root); }

    public static View getArrowImage(FavoritesActivity activity) { return activity.arrowImage; }

    /** The title bar's select-all box while editing: the back button unless another view took the role. */
    public static TextView getTopLeftView(FavoritesActivity activity) { return activity.topLeftView; }

    /**
     * Changes the target of isSelectAllMode, setSelectAllMode and the theme text color.
     */
    public static void setTopLeftView(FavoritesActivity activity, TextView view) { activity.topLeftView = view; }

    public static View getBottomBar(FavoritesActivity activity) { return activity.bottomBar; }

    /**
     * Unchecks every row without notifying the adapter.
     */
    public static void clearSelection(FavoritesActivity activity) { activity.favoritesAdapter.setAllChecked(false); }

    public static TextView getSyncStatusView(FavoritesActivity activity) { return activity.syncStatusView; }

    public static String getSyncStatusText(FavoritesActivity activity) { return activity.syncStatusText; }

    public static void editFolder(FavoritesActivity activity, Bookmark folder) {
        activity.openEditFolder(folder);
    }

    /** Lists a folder from the browser's own bookmarks (signed out). */
    public static void openFolder(FavoritesActivity activity, int folderId) {
        activity.queryFolderChildren(folderId);
    }

    public static void loadItems(FavoritesActivity activity, Bookmark folder) {
        // Picks the remote or local loader by the top folder's order, not by the folder passed in.
        activity.loadFolderForRecord(folder);
    }

    public static boolean isSyncFolderOpen(FavoritesActivity activity) {
        return activity.isSyncFolder();
    }

    public static void openFolderCached(FavoritesActivity activity, int folderId) {
        // openFolderCached delegates to loadRemoteRecords and openFolderWithSync to
        // loadLocalRecords.
        activity.loadRemoteRecords(folderId);
    }

    public static void openFolderWithSync(FavoritesActivity activity, int folderId) {
        activity.loadLocalRecords(folderId);
    }

    public static FavoritesQueryHandler getContentHandler(FavoritesActivity activity) {
        // The handler that receives the results of queryFolderChildren.
        return activity.queryHandler;
    }

    public static void updateList(FavoritesActivity activity, ArrayList<Bookmark> records) {
        // Applies a record list with no root entry added.
        activity.updateRecordList(records);
    }
}
