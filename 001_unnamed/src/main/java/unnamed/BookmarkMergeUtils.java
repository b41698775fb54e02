package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

/**
 * Copies folders and bookmarks that exist in one store but not in another, level by level. Folders
 * are matched by title and bookmarks by URL.
 */
public class BookmarkMergeUtils {

    private static String TAG = "BookmarkDBMergeUtils";

    /**
     * Only store2 is written to, and only store2 runs a transaction. If mergeChildren throws, the
     * success mark is skipped, so endTransaction rolls back what was inserted and the result stays
     * {0, 0}. A null store2 also gives {0, 0}.
     */
    public static short[] mergeBookmarks(BookmarkStore store1, long folder1, BookmarkStore store2, long folder2, ArrayList<Bookmark> diffs) {
        short[] mergeCount = {0, 0};
        if (store2 != null) {
            long curTime = System.currentTimeMillis();
            try {
                store2.beginTransaction();
                mergeCount = mergeChildren(store1, folder1, store2, folder2, diffs);
                store2.markTransactionSuccessful();
            } catch (Throwable e) {
                CrashLogger.error(TAG, "exception=" + e.toString());
                e.printStackTrace();
            } finally {
                store2.endTransaction();
            }
            CrashLogger.warn(TAG, "merge time=" + (System.currentTimeMillis() - curTime) + ":mergeFolderCount=" + mergeCount[0] + ":mergeBookmarkCount=" + mergeCount[1]);
        }

        return mergeCount;
    }

    /**
     * 返回数组中，0代表文件夹个数，1代表书签个数
     */
    public static short[] mergeChildren(BookmarkStore source, long parent1, BookmarkStore target, long parent2, ArrayList<Bookmark> diffs) {
        short[] count = {0, 0};
        if (source != null && target != null) {
            List<Bookmark> list1 = source.getChildren(parent1);
            // Nothing is copied when the target parent is not a folder; id 0 always counts as one.
            if (list1 != null && list1.size() > 0 && target.isFolder(parent2)) {

                List<Bookmark> list2 = target.getChildren(parent2);

                int size1 = list1.size();
                for (int i = 0; i < size1; i++) {
                    Bookmark b1 = list1.get(i);
                    Bookmark b2 = findMatchingBookmark(list2, b1);
                    if (b2 != null) {
                        CrashLogger.debug(TAG, "exist:title=" + b2.getTitle() + ":type=" + b2.getType());

                        // Removing the match stops a second source entry with the same title or
                        // URL from pairing with the same target entry, so that entry is added as
                        // new.
                        list2.remove(b2);

                        if (b1.getType() == 1) {
                            short[] mc = mergeChildren(source, b1.getId(), target, b2.getId(), diffs);
                            count[0] += mc[0];
                            count[1] += mc[1];
                        }
                    } else {
                        CrashLogger.info(TAG, "add:title=" + b1.getTitle() + ":type=" + b1.getType() + ":newPid=" + parent2);
                        int k = b1.getType() == 1 ? 0 : 1;
                        count[k] += 1;
                        b1.setParentId((int) parent2);
                        long id = target.insert(b1);
                        long oldId = b1.getId();
                        // The diff is added before the recursion, so a new folder always comes
                        // before its children in diffs. It carries the target id and change type
                        // 1.
                        if (diffs != null) {
                            Bookmark diff = new Bookmark();
                            diff.copyFrom(b1);
                            diff.setId((int) id);
                            diff.setChangeType(1);
                            diffs.add(diff);
                        }
                        if (b1.getType() == 1)
                        {

                            // Children are read by the source id but written under the newly
                            // inserted target id.
                            short[] mc = mergeChildren(source, oldId, target, id, diffs);
                            count[0] += mc[0];
                            count[1] += mc[1];
                        }
                    }
                }
            } else if (list1 != null && list1.size() > 0) {
                CrashLogger.error(TAG, "MergeChildrenCountFailedError expected:[" + list1.size() + "] but was:[" + 0 + "]");
            }
        }
        return count;
    }

    private static Bookmark findMatchingBookmark(List<Bookmark> bookmarks, Bookmark target) {
        if (bookmarks != null && target != null) {
            int size = bookmarks.size();
            for (int i = 0; i < size; i++) {
                Bookmark b2 = bookmarks.get(i);
                // Entries of different types never match. A candidate with a null title never
                // matches, even when its URL would.
                if (b2 != null && b2.getType() == target.getType()) {
                    if (b2.getTitle() != null) {
                        if (b2.getType() == 1) {
                            if (b2.getTitle().equals(target.getTitle())) {
                                return b2;
                            }
                        } else {
                            if (StringUtils.equalsUrl(b2.getUrl(), target.getUrl())) {
                                return b2;
                            }
                        }
                    }

                }
            }
        }
        return null;
    }

    public static boolean mergeLocal(Context context, SQLiteDatabase db, ArrayList<Bookmark> diffs) {
        boolean hasNewBookmark = false;

        if (context != null && db != null) {
            // The root folder is looked up by its localized name; when it is missing (-1), the top
            // level 0 is used.
            int rootId = BookmarkManager.findFolderId(context, context.getString(R.string.bookmark_root), 0);
            if (rootId == -1) rootId = 0;

            int count = BookmarkManager.countChildren(context, rootId);
            if (count > 0) {
                // Mode 1 writes into the given database at its top level 0; mode 2 reads from the
                // provider.
                BookmarkStore destStore = new BookmarkStore(context, db, 1);
                BookmarkStore sourceStore = new BookmarkStore(context, null, 2);
                short[] count2 = mergeBookmarks(sourceStore, rootId, destStore, 0, diffs);
                // True only when at least one folder or bookmark was added.
                if (count2[0] + count2[1] > 0)
                {
                    //3. 存在不同
                    hasNewBookmark = true;
                }
            }
        }

        return hasNewBookmark;
    }


}
