/*
 * Lets the user pick a bookmark folder, either to choose a single folder or to move a set of
 * bookmarks and folders into it. On create it reads the intent, shows the move bar only in move
 * mode, and loads all folders. Signed-in users get folders from the account store through a load
 * task; otherwise they come from the local provider through an async query. The loaded folders
 * come back through rebuildFolderList, which fills the list adapter and builds mFolderTree. The
 * depth checks and the confirm handler then read mFolderTree before the move is written to the
 * account database or the local database.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.db.BrowserProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.FavoritesFolderAdapter;
import unnamed.BaseActivity;
import unnamed.BookmarkManager;
import unnamed.BookmarkContract;
import unnamed.TreeIndex;
import unnamed.FolderNode;
import unnamed.FileTreeNode;
import unnamed.Bookmark;
import unnamed.SyncConfig;
import unnamed.AccountBookmarkManager;
import unnamed.ThemeManager;
import unnamed.SystemInfo;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.Logger;
import unnamed.FavoritesMoveItemClickListener;
import unnamed.FavoritesMoveQueryHandler;
import unnamed.FavoritesMoveLoadTask;

public class FavoritesMoveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tree key of the top-level folder; folder id 0 is looked up under this key instead of "0".
     */
    private static final String DEFAULT_FOLDER_ROOT = "root";

    private Context mContext;

    private TextView mBackView;
    private TextView mConfirmView;

    private LinearLayout mEmptyModeContainer;
    private ListView mFolderList;
    private FavoritesFolderAdapter mFolderAdapter;

    private TreeIndex mFolderTree;

    /**
     * Flattened, depth-first list of the displayed folders that backs the adapter; it is cleared
     * and refilled on every rebuild.
     */
    private ArrayList<FileTreeNode> mSelectedFolderList = new ArrayList<>();

    /**
     * Built during construction with a reference to this activity, so the listener can reach
     * private state through the static access methods.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new FavoritesMoveItemClickListener(this);

    private boolean mIsMoveMode = false; // 移动模式 vs 选择模式
    /**
     * Records to move, taken from the intent only in move mode; excuteMove may remove duplicate
     * entries from this list.
     */
    private ArrayList<Bookmark> mMoveItems;
    /**
     * Folder id the adapter checks at first; 0 when the intent omits it, which the level helpers
     * treat as the root.
     */
    private int mDefaultCheckedFolder;
    /**
     * Folders hidden from the list, for example so a folder cannot be moved into itself; may be
     * null when the intent has no such extra.
     */
    private ArrayList<Bookmark> mIgnoredFolders;

    /**
     * Kept only on the local (not signed-in) path; the signed-in path uses a load task instead.
     */
    private FavoritesMoveQueryHandler mQueryHandler;

    // 供外部的监听器、查询处理器和加载任务访问
    public static int accessChildLevel(FavoritesMoveActivity activity, int folderId) {
        // Exposes the private depth helper so code outside the activity can run the same depth
        // rule.
        return activity.getChildLevel(folderId);
    }

    public static ListView accessFolderList(FavoritesMoveActivity activity) {
        return activity.mFolderList;
    }

    public static void accessRebuildFolderList(FavoritesMoveActivity activity, ArrayList list) {
        // Callers pass the loaded folder rows here; this replaces both the displayed list and
        // mFolderTree.
        activity.rebuildFolderList(list);
    }

    public static int accessFolderLevel(FavoritesMoveActivity activity, int folderId) {
        return activity.getFolderLevel(folderId);
    }

    public static boolean accessIsMoveMode(FavoritesMoveActivity activity) {
        return activity.mIsMoveMode;
    }

    public static FavoritesFolderAdapter accessFolderAdapter(FavoritesMoveActivity activity) {
        return activity.mFolderAdapter;
    }

    public static ArrayList accessSelectedFolderList(FavoritesMoveActivity activity) {
        return activity.mSelectedFolderList;
    }

    public static ArrayList accessIgnoredFolders(FavoritesMoveActivity activity) {
        return activity.mIgnoredFolders;
    }

    public static Context accessContext(FavoritesMoveActivity activity) {
        return activity.mContext;
    }

    /**
     * initViews must run before the intent is read. It creates mFolderAdapter and assigns
     * mMoveBarContainer, and both are used right after.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_move);

        mContext = this;

        initViews();

        Intent data = getIntent();
        if (data != null) {
            // The extras are read before the action, so in both modes the default folder and the
            // ignore list are used.
            mDefaultCheckedFolder = data.getIntExtra("default_checked", 0);
            mIgnoredFolders = (ArrayList<Bookmark>) data.getSerializableExtra("extra_ignore_folder");

            final String action = data.getAction();
            // Any other action leaves select mode on and mMoveItems null. With no items to move,
            // confirming only shows the failure toast.
            if ("action.type_select".equals(action)) { // 单选模式
                mIsMoveMode = false;
            } else if ("action.type_move".equals(action)) { // 移动模式
                mIsMoveMode = true;
                mMoveItems = (ArrayList<Bookmark>) data.getSerializableExtra("need_move_record");
            }
        }

        mFolderAdapter.setDefaultCheckedId(mDefaultCheckedFolder);

        // The confirm button lives in this bar, so select mode has no confirm path in this
        // activity.
        mMoveBarContainer.setVisibility(mIsMoveMode ? View.VISIBLE : View.GONE);

        // The query runs last, after the adapter and mode are set, so results land in a ready
        // adapter.
        queryFolders();
    }

    /**
     * Finds and styles the title bar, folder list and move bar, and sets the day or night look as
     * it is right now. Later theme switches go through onThemeModeChanged.
     */
    private void initViews() {
        mBackView = (TextView) findViewById(R.id.back_button_2);
        mBackView.setClickable(true);
        mBackView.setOnClickListener(this);
        mBackView.setBackgroundResource(ThemeManager.getInstance().isNightMode()
                ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);

        TextView mTitleView = (TextView) findViewById(R.id.edit_button);
        mTitleView.setText(R.string.favorites_move_title_view);
        mTitleView.setTextColor(ThemeManager.getInstance().isNightMode() ?
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) :
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));

        findViewById(R.id.bottom_button).setVisibility(View.GONE);

        mEmptyModeContainer = (LinearLayout) findViewById(R.id.empty_mode_container);
        mFolderList = (ListView) findViewById(R.id.folder_list);

        mFolderAdapter = new FavoritesFolderAdapter(mContext);
        mFolderAdapter.setSelectedStyle(ThemeManager.getInstance().isNightMode());
        mFolderList.setAdapter(mFolderAdapter);
        mFolderList.setOnItemClickListener(mItemClickListener);

        // Assigned here even though the field is declared further down, because onCreate and
        // onThemeModeChanged both need it.
        mMoveBarContainer = findViewById(R.id.move_bar_container);
        mConfirmView = (TextView) findViewById(R.id.delete_button_2);
        mConfirmView.setText(R.string.favorites_move_confirm_view);
        mConfirmView.setOnClickListener(this);

        findViewById(R.id.action_button_2).setVisibility(View.GONE);
    }

    /**
     * The source follows the login state. Signed-in users read from the account store with the
     * "is_folder = 1" filter. Otherwise a query runs on the local provider with token 100, ordered
     * by folder flag, then position, then newest first.
     */
    private void queryFolders(){
        if(isMobileBookmarkEnabled()) {
            FavoritesMoveLoadTask mLoadTask = new FavoritesMoveLoadTask(FavoritesMoveActivity.this, null);
            String selection = "is_folder = 1"; // 1标示查询的是folder
            mLoadTask.execute(new String[]{selection});
        }else{
            mQueryHandler = new FavoritesMoveQueryHandler(this, mContext.getContentResolver());
            mQueryHandler.startQuery(100, null,
                    BookmarkContract.bookmarksUri, BookmarkContract.columns, "folder=1",
                    null, "folder desc,pos,created desc");
        }
    }

    private boolean isMobileBookmarkEnabled(){
        // Any nonzero login type counts as signed in and sends reads and writes to the account
        // bookmark store.
        return SyncConfig.getInstance().getLoginType() != 0;
    }

    /**
     * Returns true if putting any move item under the target folder would nest deeper than the
     * limit. Each item's depth change is target level + deepest level inside the item - level of
     * the item's parent. Example: target at level 9, a folder with no children at level 2 whose
     * parent is at level 1 gives 9 + 2 - 1 = 10, which is allowed. A target at level 10 gives 11,
     * which is refused. With no move items it returns false.
     */
    private boolean checkFolderLevel(int folderLevel) {
        boolean overflow = false;
        if (mMoveItems == null || mMoveItems.size() <= 0) {
            return overflow;
        }

        for (final Bookmark item : mMoveItems) {
            final int parentLevel = getParentLevel(item.getParentId());
            int childLevel = 0;
            // Plain bookmarks add no depth of their own, so only folders get a child level.
            if (item.getType() == 1) { // 是文件夹
                childLevel = getChildLevel(item.getId());
            }
            Logger.debug("FavoritesMoveActivity", "checkFolderLevel # checkedFolderLevel = " + folderLevel
                    + " and folder " + item.getTitle() + "'s parentLevel=" + parentLevel +
                            " childLevel=" + childLevel);
            if (isLevelExceeded(folderLevel + childLevel - parentLevel)) {
                overflow = true;
                break;
            }
        }
        return overflow;
    }

    /**
     * 获取文件夹自己的level
     */
    private int getFolderLevel(int folderId) {
        // Returns 0 when the tree is not built yet or the id is not in the tree, so in those cases
        // checks act as if the folder were at the root.
        int level = 0;
        if (null != mFolderTree) {
            FolderNode node = null;
            if (0 != folderId) {
                node = mFolderTree.getNode(String.valueOf(folderId));
            } else {
                node = mFolderTree.getNode(DEFAULT_FOLDER_ROOT);
            }

            if (null != node) {
                level = node.getLevel();
            }
        }
        return level;
    }

    /**
     * 获取指定节点下子元素最大level
     */
    private int getChildLevel(int folderId) {
        // Returns the deepest leaf level under the folder, found by recursing into every child. A
        // folder with no children returns its own level, so the result is never less than the
        // folder's level once it is found. An unknown id or an unbuilt tree returns 0.
        if (null != mFolderTree) {
            FolderNode node = null;
            if (0 != folderId) {
                node = mFolderTree.getNode(String.valueOf(folderId));
            } else {
                node = mFolderTree.getNode(DEFAULT_FOLDER_ROOT);
            }

            if (null != node) {
                if(null!=node.getChildren()&&node.getChildren().size()>0){
                    int maxLevel = 0;
                    for(FolderNode child : node.getChildren()){
                        String id = child.getId();
                        int _id = 0 ;
                        // A child keyed "root" maps back to id 0, which the recursive call turns
                        // into the root lookup.
                        if(!DEFAULT_FOLDER_ROOT.equals(id)) {
                            _id = Integer.valueOf(id);
                        }
                        int level = getChildLevel(_id);
                        if(level > maxLevel){
                            maxLevel = level;
                        }
                    }
                    return maxLevel;
                }else{
                    return node.getLevel();
                }
            }
        }else{
            Logger.debug("FavoritesMoveActivity", "getChildLevel mFolderTree == null ------------");
        }
        return 0;
    }

    /**
     * 获取指定文件夹的双亲 level
     */
    private int getParentLevel(int folderId) {
        // Same lookup as getFolderLevel, with id 0 going to the root. The difference is that it
        // logs when the tree is not built yet.
        int level = 0;
        if (null != mFolderTree) {
            FolderNode node = null;
            if((folderId) == 0) {
                node = mFolderTree.getNode(DEFAULT_FOLDER_ROOT);
            }else{
                node = mFolderTree.getNode(String.valueOf(folderId));
            }

            if (null != node) {
                level = node.getLevel();
            }
        }else{
            Logger.debug("FavoritesMoveActivity", "getParentLevel mFolderTree == null ------------");
        }
        return level;
    }

    private boolean isLevelExceeded(final int pFolderLevel) {
        // The limit is strict: a result of exactly 10 is still allowed.
        return pFolderLevel > 10;
    }

    /**
     * Back just closes the activity. Confirm checks depth, then checks that the target still
     * exists, then runs the move and shows a toast for the outcome. A depth failure or a missing
     * target breaks out early, which keeps the activity open with no result set.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button_2:
            finish();
            break;
        case R.id.delete_button_2:
            UmengEventManager.getInstance().onEvent(mContext, "scj_ok_move");
            int position = mFolderAdapter.getCheckedPosition();
            FileTreeNode item = mFolderAdapter.getFolder(position);
            // The root item, or an item without bookmark info, maps to parent 0, the top level.
            int parentId = 0;
            if (DEFAULT_FOLDER_ROOT.equals(item.getId())) {
                parentId = 0;
            } else if (null != item.getInfo()) {
                parentId = item.getInfo().getId();
            }

            //check folder level
            boolean overflow = checkFolderLevel(item.getLevel());
            if (overflow) {
                ToastManager.getInstance().show(mContext, R.string.favorites_move_is_level_exceeded_show_4);
                break;
            }

            // 确认所选的文件夹是否仍然存在
            boolean isFound = false;
            // Parent 0 (the root) is never looked up and always counts as present.
            if(parentId != 0){
                if(isMobileBookmarkEnabled()){
                    String selection = "id = " + parentId + " AND is_folder = 1";
                    Bookmark bookmarkItem = AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).
                            getBookmark(parentId, mContext);
                    if(bookmarkItem != null && bookmarkItem.getType() == 1){
                        isFound = true;
                    }
                }else{
                    String selection = "_id=" + parentId + " AND folder = 1";
                    Cursor cursor = mContext.getContentResolver().query(
                            BookmarkContract.bookmarksUri, BookmarkContract.columns,
                            selection, null, "folder desc,created desc");
                    // Stops at the first row; finding any matching folder row is enough.
                    if(cursor != null && cursor.getCount() > 0){
                        while (cursor.moveToNext()){
                            isFound = true;
                            break;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!isFound && parentId != 0) {//要移入的文件夹不存在
                ToastManager.getInstance().show(mContext, R.string.favorites_move_is_level_exceeded_show_2);
                Logger.error("FavoritesMoveActivity", "move failture by parent folder not exist");
                break;
            }

            if (mMoveItems != null && mMoveItems.size() > 0) {
                boolean[] ret = excuteMove(mMoveItems, parentId,isMobileBookmarkEnabled());

                // The first flag means a folder with the same title already exists in the target
                // and nothing was moved. The second means the update finished. Any other result,
                // including the case where all items are already in the target, shows the generic
                // failure toast.
                if (ret != null && ret[0]) {
                    ToastManager.getInstance().show(mContext, R.string.favorites_move_is_level_exceeded_show_3);
                } else if (ret != null && ret[1]) {
                    ToastManager.getInstance().show(mContext, R.string.favorites_move_is_level_exceeded_show);
                } else {
                    ToastManager.getInstance().show(mContext, R.string.favorites_move_is_level_exceeded_show_2);
                }
            } else {
                ToastManager.getInstance().show(mContext, R.string.favorites_move_is_level_exceeded_show_2);
            }

            // Reaching this line sets result 101 whatever the outcome, so the caller reloads even
            // after a failed or skipped move.
            setResult(101);
            finish();
            break;
        }
    }

    /**
     * 判断两条收藏记录的url和标题是否都相同
     *
     * @return  first与second相同便返回真
     */
    private boolean isSameBookmark(Bookmark first, Bookmark second) {
        // Both the URL and the title must be non-empty after trimming and equal. Two bookmarks
        // with the same URL but different titles are not the same.
        if (first == null || second == null) {
            return false;
        }
        String url1 = first.getUrl().trim();
        String url2 = second.getUrl().trim();
        String title1 = first.getTitle().trim();
        String title2 = second.getTitle().trim();
        boolean urlEquals = false;
        boolean titleEquals = false;
        if (!TextUtils.isEmpty(url1) && url1.equals(url2)) {
            urlEquals = true;
        }
        if (!TextUtils.isEmpty(title1) && title1.equals(title2)) {
            titleEquals = true;
        }

        return urlEquals && titleEquals;
    }

    // ret[0] true 有相同的文件夹在移动项中
    // ret[0] false 没有相同的文件夹在移动项中
    // ret[1] true 移动成功
    private boolean[] excuteMove(final ArrayList<Bookmark> pMoveItems, final int pParentId, boolean isMobile) {
        // Returns null for no items. Otherwise flag [0] marks a folder-title clash and flag [1]
        // marks a finished update. A clash aborts before anything is written. Bookmarks that match
        // one already in the target are handled by deleting records first. The remaining items
        // then get their parent set to the target inside one database transaction. A thrown error
        // clears both flags.
        if (pMoveItems == null || pMoveItems.size() == 0) {
            return null;
        }
        final boolean[] isComplete = new boolean[2];
        boolean hasSameBookmarkFolder = false;
        final ArrayList<Bookmark> same = new ArrayList<Bookmark>();

        if(isMobile){
            try {
                //查询所有与父节点相同的非文件夹的Bookmark
                final String where = "parent_id =  " + pParentId + " AND is_folder = 0";
                List<Bookmark> bookmarksInParent = AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).queryByWhere(where);

                //查询所有与父节点相同的文件夹的
                final String where_folder = "parent_id =  " + pParentId + " AND is_folder = 1";
                List<Bookmark> foldersInParent = AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).queryByWhere(where_folder);

                // A folder clashes only on an exact, untrimmed title match with a folder already
                // in the target. A bookmark is checked for duplicates only when it is actually
                // changing parent.
                for (Bookmark bookmark : pMoveItems) {
                    // 移动项为文件夹时，检测是否与目标文件夹下的文件夹重名
                    if (bookmark.getType() == 1) {// 1 is folder
                        for (Bookmark item : foldersInParent) {
                            if (item.getTitle().equals(bookmark.getTitle())) {
                                hasSameBookmarkFolder = true;
                                break;
                            }
                        }
                    } else if (bookmark.getType() == 0 && bookmark.getParentId() != pParentId) {
                        for (Bookmark existing : bookmarksInParent) {
                            if (isSameBookmark(existing, bookmark)) {
                                // On this path the moving bookmark itself is collected. It is then
                                // deleted and dropped from pMoveItems, so the copy already in the
                                // target stays.
                                same.add(bookmark);
                            }
                        }
                    }
                }
                if (hasSameBookmarkFolder) {
                    isComplete[0] = true;
                    return isComplete;
                } else if (same != null && same.size() == 0 && isAllInFolder(pMoveItems, pParentId)) {
                    return isComplete;
                } else if (same != null && same.size() > 0) {
                    String where_same = buildIdWhere(same,isMobile);
                    if (!TextUtils.isEmpty(where_same)) {
                        // This delete and broadcast happen before the transaction below, so a
                        // later failed update does not bring those records back.
                        AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).deleteWhere(mContext,where_same);
                        sendFavDataChanged();
                        // This changes the caller's list, which here is mMoveItems itself.
                        pMoveItems.removeAll(same);
                    }
                }

                SQLiteDatabase db = AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).getPrimaryDatabase();
                if(db == null){
                    isComplete[1] = false;
                    return isComplete;
                }else {

                    try {
                        // If any update throws, endTransaction runs without
                        // setTransactionSuccessful, so SQLite rolls back every parent change in
                        // the loop.
                        db.beginTransaction();
                        // update the move items by DB
                        for (Bookmark bookmark : pMoveItems) {
                            bookmark.setParentId(pParentId);
                            //update mobile bookmark
                            Logger.debug("FavoritesMoveActivity", "excuteMove update mobile Bookmark by db result="
                                    + AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).updateBookmark(db,bookmark));
                        }
                        db.setTransactionSuccessful();
                    }catch (Exception e){
                        isComplete[1] = false;
                        return isComplete;
                    }finally {
                        db.endTransaction();
                    }

                    isComplete[1] = true;
                    sendFavDataChanged();
                }


            } catch (Throwable t) {
                isComplete[0] = false;
                isComplete[1] = false;
                return isComplete;
            }
            isComplete[1] = true;
        }else {

            try {
                String[] selectionArgs = new String[]{String.valueOf(pParentId), String.valueOf(0)};
                // Local path: same checks, but through the provider's column names "parent" and
                // "folder", with bound arguments.
                List<Bookmark> bookmarksInParent = BookmarkManager.listBookmarks(mContext,
                        "parent = ? AND folder = ?", selectionArgs);

                String[] selectionArgs_folder = new String[]{String.valueOf(pParentId), String.valueOf(1)};
                List<Bookmark> foldersInParent = BookmarkManager.listBookmarks(mContext,
                        "parent = ? AND folder = ?", selectionArgs_folder);
                for (Bookmark bookmark : pMoveItems) {
                    // 移动项为文件夹时，检测是否与目标文件夹下的文件夹重名
                    if (bookmark.getType() == 1) {// 1 is folder
                        for (Bookmark item : foldersInParent) {
                            if (item.getTitle().equals(bookmark.getTitle())) {
                                hasSameBookmarkFolder = true;
                                break;
                            }
                        }
                    } else if (bookmark.getType() == 0 && bookmark.getParentId() != pParentId) {
                        for (Bookmark existing : bookmarksInParent) {
                            if (isSameBookmark(existing, bookmark)) {
                                // Unlike the account path, this collects the record already in the
                                // target. The delete below removes that record, and all move items
                                // are still moved.
                                same.add(existing);
                            }
                        }
                    }
                }
                if (hasSameBookmarkFolder) {
                    isComplete[0] = true;
                    return isComplete;
                } else if (same != null && same.size() == 0 && isAllInFolder(pMoveItems, pParentId)) {
                    return isComplete;

                } else if (same != null && same.size() > 0) {
                    String where_same = buildIdWhere(same,isMobile);
                    if (!TextUtils.isEmpty(where_same)) {
                        getContentResolver().delete(BookmarkContract.bookmarksUri, where_same, null);
                    }
                }

                SQLiteDatabase db = null;
                // The provider's writable database is used for one transaction when it exists.
                // Otherwise each item is updated on its own through the content resolver, with no
                // rollback.
                if(BrowserProvider.dbHelper != null){
                    db = BrowserProvider.dbHelper.getWritableDatabase();
                }
                if(db != null) {
                    try {
                        db.beginTransaction();
                        //update the move items by DB
                        for (Bookmark bookmark : pMoveItems) {
                            bookmark.setParentId(pParentId);
                            Logger.debug("FavoritesMoveActivity", "excuteMove update Local Bookmark by db result="
                                    + BookmarkManager.updateBookmark(db, bookmark));
                        }
                        db.setTransactionSuccessful();
                    }catch (Exception e){
                        e.printStackTrace();
                        isComplete[1] = false;
                        return isComplete;
                    }finally{
                        db.endTransaction();
                    }
                }else {
                    try {
                        //update the move items by Contentresolver
                        for (Bookmark bookmark : pMoveItems) {
                            bookmark.setParentId(pParentId);
                            Logger.debug("FavoritesMoveActivity", "excuteMove update Local Bookmark by ContentResolver result="
                                    + BookmarkManager.updateBookmark(mContext, bookmark));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        isComplete[1] = false;
                        return isComplete;
                    }
                }


            } catch (Throwable t) {
                isComplete[0] = false;
                isComplete[1] = false;
                return isComplete;
            }
            isComplete[1] = true;
        }
        return isComplete;
    }

    /**
     * Returns true only if the list is non-empty and every item's parent is already the target. An
     * empty list returns false.
     */
    private boolean isAllInFolder(ArrayList<Bookmark> pMoveItems, int pParentId) {
        if (pMoveItems == null || pMoveItems.size() == 0) {
            return false;
        }
        for (Bookmark bookmark : pMoveItems) {
            if (bookmark.getParentId() != pParentId) {
                return false;
            }
        }

        return true;
    }

    private void sendFavDataChanged() {
        // Broadcast with only an action string and no extras. Only the account path of excuteMove
        // sends it.
        Intent intent = new Intent("fav_data_changed_receiver");
        mContext.sendBroadcast(intent);
    }

    /**
     * 构建id的形式的where子句
     * 条件:id in (id1,id2)
     */
    private String buildIdWhere(final List<Bookmark> data , boolean isMobile) {
        // Example: ids 5 and 9 give "id in (5,9)" on the account path and "_id in (5,9)" locally.
        // A null or empty list returns null, and callers skip the delete when they get null.
        if (data == null || data.size() == 0) {
            return null;
        }
        final StringBuilder where = new StringBuilder();
        String idColumn = isMobile?"id":"_id";
        for (Bookmark bookmark : data) {
            where.append(bookmark.getId() + ",");
        }
        // Drops the trailing comma before wrapping the ids in the clause.
        if (where.length() != 0) {
            where.deleteCharAt(where.length() - 1).insert(0, idColumn + " in (").append(")");
        }

        return where.toString();
    }

    /**
     * Hides ignored folders from the list but builds mFolderTree from all loaded folders, so depth
     * checks still count the hidden ones. Ignored entries with non-positive ids are not added to
     * the filter. The tree is assigned last; until then the level helpers return 0.
     */
    private void rebuildFolderList(final ArrayList<Bookmark> pFolders) {
        mSelectedFolderList.clear();

        final List<Integer> ignoreIdList = new ArrayList<>();
        if (mIgnoredFolders != null && mIgnoredFolders.size() > 0) {
            for (Bookmark item : mIgnoredFolders) {
                if (item.getId() > 0) {
                    ignoreIdList.add(item.getId());
                }
            }
        }

        final ArrayList<Bookmark> filtedBios = new ArrayList<>();
        for (Bookmark bookmark : pFolders) {
            if (!ignoreIdList.contains(bookmark.getId())) {
                filtedBios.add(bookmark);
            }
        }

        // The list is depth first with levels set, which the adapter uses to indent and which the
        // confirm handler's depth check reads.
        mSelectedFolderList.addAll(buildFolderItems(filtedBios));
        mFolderAdapter.setFolders(mSelectedFolderList);
        mFolderAdapter.notifyDataSetChanged();

        // build mFolderTree
        mFolderTree = buildFolderTree(pFolders);
    }

    /**
     * 构造文件夹树并展开为列表
     */
    private ArrayList<FileTreeNode> buildFolderItems(final ArrayList<Bookmark> pDisplayBookmarkItems) {
        // Nodes are keyed by their id string in load order. TreeIndex links them under one root.
        Map<String, FolderNode> map = new LinkedHashMap<String, FolderNode>();
        FileTreeNode treeNode ;
        for (int i = 0; i<pDisplayBookmarkItems.size(); i++) {
            treeNode = new FileTreeNode(pDisplayBookmarkItems.get(i));
            map.put(treeNode.getId(), treeNode);
        }

        TreeIndex treeIndex = new TreeIndex(map);
        FolderNode root = treeIndex.getRoot();

        // The result starts with a wrapper of the root, so the top-level entry shows as the first
        // row.
        ArrayList<FileTreeNode> reFolders =  findAllChildItem(new FileTreeNode(root));
        if(SystemInfo.debugMode){
            for (FileTreeNode reFolder : reFolders) {
                Logger.error("FavoritesMoveActivity", "name=" + reFolder.getTitle() + " level=" + reFolder.getLevel());
            }
        }

        return reFolders;

    }

    /**
     * 构造文件夹树的数据结构
     */
    private TreeIndex buildFolderTree(final ArrayList<Bookmark> pDisplayBookmarkItems) {
        // Builds its own nodes from the same rows, so levels set here do not touch the displayed
        // list items.
        Map<String, FolderNode> map = new LinkedHashMap<String, FolderNode>();
        FileTreeNode treeNode ;
        for (int i = 0; i<pDisplayBookmarkItems.size(); i++) {
            treeNode = new FileTreeNode(pDisplayBookmarkItems.get(i));
            map.put(treeNode.getId(), treeNode);
        }

        TreeIndex treeIndex = new TreeIndex(map);
        FolderNode root = treeIndex.getRoot();

        // 遍历一次以设置各节点的level
        findAllChildItem(new FileTreeNode(root));

        return treeIndex;
    }

    /**
     * collects the node and all its descendants, setting each child's level
     * @param pNode
     * @return the node followed by its descendants
     */
    private ArrayList<FileTreeNode> findAllChildItem(FileTreeNode pNode) {
        // Pre-order walk where each child gets its parent's level plus one. Example: root at level
        // L with children A (which has child A1) and B returns [root, A, A1, B] with levels L,
        // L+1, L+2, L+1. A null node gives an empty list.
        ArrayList<FileTreeNode> data = new ArrayList<FileTreeNode>();
        if (pNode != null) {
            data.add(pNode);
            List<FolderNode> children = pNode.getChildren();
            for (FolderNode node : children) {
                // The cast assumes every child in the tree is a FileTreeNode, which holds because
                // both builders only put FileTreeNode values in the map.
                FileTreeNode treeNode = (FileTreeNode) node;
                treeNode.setLevel(pNode.getLevel() + 1);
                ArrayList<FileTreeNode> descendants = findAllChildItem(treeNode);
                if (null != descendants && descendants.size() > 0) {
                    data.addAll(descendants);
                }
            }
        }
        return data;
    }

    private View mMoveBarContainer;
    @Override
    public void onThemeModeChanged(boolean isNightMode, int pDayModeId, String pSkinPackage) {
        super.onThemeModeChanged(isNightMode, pDayModeId, pSkinPackage);

        findViewById(R.id.on_theme_mode_changed_background_5).setBackgroundResource(isNightMode ?
                R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);

        findViewById(R.id.right_panel).setBackgroundResource(isNightMode
                ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.left_panel).setBackgroundResource(!isNightMode
                ? R.color.safe_protect_preview_bg_bg_color : R.color.safe_protect_preview_bg_bg_color_on);
        ((TextView) findViewById(R.id.edit_button)).setTextColor(isNightMode ?
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) :
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));

        mEmptyModeContainer.setBackgroundResource(isNightMode
                ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        mFolderAdapter.setSelectedStyle(isNightMode);

        mFolderList.setBackgroundResource(isNightMode
                ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        Drawable divider = isNightMode ?
                getResources().getDrawable(R.color.frame_background_bg_color_night) :
                getResources().getDrawable(R.color.on_theme_mode_changed_divider_color);
        mFolderList.setDivider(divider);
        // The divider height is set again after setDivider, since a new divider drawable can
        // change the list's divider height.
        mFolderList.setDividerHeight(1);

        mMoveBarContainer.setBackgroundResource(isNightMode ? R.drawable.history_content_container_bg_night : R.drawable.history_content_container_bg);

        ColorStateList movebar_btn_textcolor =
                isNightMode ? getResources().getColorStateList(R.color.on_theme_mode_changed_list_color_2):
                getResources().getColorStateList(R.color.on_theme_mode_changed_list_color);
        mConfirmView.setTextColor(movebar_btn_textcolor);
    }

}
