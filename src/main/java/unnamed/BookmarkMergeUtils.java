/*
 * Copies bookmarks and folders from a source BookmarkStore tree into a target tree, adding only
 * items that have no match among the corresponding target folder's children. mergeBookmarks wraps
 * the walk in one target transaction. mergeChildren walks recursively, counting added folders and
 * added bookmarks. findMatchingBookmark decides what already exists. mergeLocal merges
 * provider-backed bookmarks (mode 2) under the named root folder into a given database (mode 1) at
 * folder 0. Each added item is also appended to diffs as an add change of type 1, carrying the
 * target's new id.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

public class BookmarkMergeUtils {

    private static String TAG = "BookmarkDBMergeUtils";

    /**
     * Only target is written to, and only target runs a transaction. If mergeChildren throws, the
     * success mark is skipped, so endTransaction rolls back what was inserted and the result stays
     * {0, 0}. A null target also gives {0, 0}.
     */
    public static short[] mergeBookmarks(BookmarkStore source, long sourceFolder, BookmarkStore target, long targetFolder, ArrayList<Bookmark> diffs) {
        short[] mergeCount = {0, 0};
        if (target != null) {
            long curTime = System.currentTimeMillis();
            try {
                target.beginTransaction();
                mergeCount = mergeChildren(source, sourceFolder, target, targetFolder, diffs);
                target.markTransactionSuccessful();
            } catch (Throwable e) {
                CrashLogger.error(TAG, "exception=" + e.toString());
                e.printStackTrace();
            } finally {
                target.endTransaction();
            }
            CrashLogger.warn(TAG, "merge time=" + (System.currentTimeMillis() - curTime) + ":mergeFolderCount=" + mergeCount[0] + ":mergeBookmarkCount=" + mergeCount[1]);
        }

        return mergeCount;
    }

    /**
     * 返回数组中，0代表文件夹个数，1代表书签个数
     */
    public static short[] mergeChildren(BookmarkStore source, long sourceParent, BookmarkStore target, long targetParent, ArrayList<Bookmark> diffs) {
        // Both counts stay 0 when either store is null.
        short[] count = {0, 0};
        if (source != null && target != null) {
            List<Bookmark> sourceChildren = source.getChildren(sourceParent);
            // Items are added only when the target parent is a folder; id 0 always counts as one.
            // Otherwise an error is logged, provided the source had children.
            if (sourceChildren != null && sourceChildren.size() > 0 && target.isFolder(targetParent)) {

                List<Bookmark> targetChildren = target.getChildren(targetParent);

                int sourceCount = sourceChildren.size();
                for (int i = 0; i < sourceCount; i++) {
                    Bookmark item = sourceChildren.get(i);
                    Bookmark match = findMatchingBookmark(targetChildren, item);
                    if (match != null) {
                        CrashLogger.debug(TAG, "exist:title=" + match.getTitle() + ":type=" + match.getType());

                        // Removing the match stops it from serving two source items. For example,
                        // two source bookmarks with the same URL against one target bookmark: the
                        // first matches, and the second finds no match and is inserted.
                        targetChildren.remove(match);

                        // A matched folder is merged into the existing target folder. A matched
                        // bookmark needs nothing more.
                        if (item.getType() == 1) {
                            short[] mc = mergeChildren(source, item.getId(), target, match.getId(), diffs);
                            count[0] += mc[0];
                            count[1] += mc[1];
                        }
                    } else {
                        CrashLogger.info(TAG, "add:title=" + item.getTitle() + ":type=" + item.getType() + ":newPid=" + targetParent);
                        // Index 0 counts folders and index 1 counts every other type.
                        int k = item.getType() == 1 ? 0 : 1;
                        count[k] += 1;
                        // This changes the source's own Bookmark object, so after the call it
                        // points at the target parent.
                        item.setParentId((int) targetParent);
                        long id = target.insert(item);
                        // The source id is kept to read the source children. The id the target
                        // returned becomes their new parent.
                        long oldId = item.getId();
                        if (diffs != null) {
                            Bookmark diff = new Bookmark();
                            diff.copyFrom(item);
                            diff.setId((int) id);
                            diff.setChangeType(1);
                            diffs.add(diff);
                        }
                        if (item.getType() == 1)
                        {

                            short[] mc = mergeChildren(source, oldId, target, id, diffs);
                            count[0] += mc[0];
                            count[1] += mc[1];
                        }
                    }
                }
            } else if (sourceChildren != null && sourceChildren.size() > 0) {
                CrashLogger.error(TAG, "MergeChildrenCountFailedError expected:[" + sourceChildren.size() + "] but was:[" + 0 + "]");
            }
        }
        return count;
    }

    /**
     * A candidate matches only if its type is the same. Folders then compare titles with equals,
     * and other items compare URLs through StringUtils.equalsUrl. A candidate with a null title
     * never matches, and the first match in list order wins.
     */
    private static Bookmark findMatchingBookmark(List<Bookmark> bookmarks, Bookmark target) {
        if (bookmarks != null && target != null) {
            int size = bookmarks.size();
            for (int i = 0; i < size; i++) {
                Bookmark candidate = bookmarks.get(i);
                if (candidate != null && candidate.getType() == target.getType()) {
                    if (candidate.getTitle() != null) {
                        if (candidate.getType() == 1) {
                            if (candidate.getTitle().equals(target.getTitle())) {
                                return candidate;
                            }
                        } else {
                            if (StringUtils.equalsUrl(candidate.getUrl(), target.getUrl())) {
                                return candidate;
                            }
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * The source is a mode 2 store with no database, so its reads go through BookmarkManager with
     * the context. Only the mode 1 target runs a transaction.
     */
    public static boolean mergeLocal(Context context, SQLiteDatabase db, ArrayList<Bookmark> diffs) {
        boolean hasNewBookmark = false;

        if (context != null && db != null) {
            // Looks up the root folder by its string-resource title under parent 0. If it is not
            // found (-1), the root is taken to be 0.
            int rootId = BookmarkManager.findFolderId(context, context.getString(R.string.bookmark_root), 0);
            if (rootId == -1) rootId = 0;

            int count = BookmarkManager.countChildren(context, rootId);
            if (count > 0) {
                BookmarkStore destStore = new BookmarkStore(context, db, 1);
                BookmarkStore sourceStore = new BookmarkStore(context, null, 2);
                short[] count2 = mergeBookmarks(sourceStore, rootId, destStore, 0, diffs);
                // The method returns true once at least one folder or bookmark was added.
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
