package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo.browser.activity.FavoritesMoveActivity;

import java.util.ArrayList;

/**
 * 收藏移动查询处理器
 */
public class FavoritesMoveQueryHandler extends AsyncQueryHandler {
    final FavoritesMoveActivity activity;

    public FavoritesMoveQueryHandler(FavoritesMoveActivity favoritesMoveActivity, ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = favoritesMoveActivity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Once the list view is gone, the cursor is only closed.
        if (FavoritesMoveActivity.accessFolderList(this.activity) != null) {
            int count;
            switch (token) {
                // Token 100 loads folders: a null cursor gives an empty list, and the cursor is
                // closed here after its rows are read. Other tokens only close the cursor.
                case 100:
                    if (cursor == null) {
                        count = 0;
                    } else {
                        count = cursor.getCount();
                    }
                    ArrayList<Bookmark> folders = new ArrayList();
                    if (cursor != null && count >= 0) {
                        while (cursor.moveToNext()) {
                            folders.add(Bookmark.fromFullCursor(cursor));
                        }
                        cursor.close();
                    }
                    FavoritesMoveActivity.accessRebuildFolderList(this.activity, folders);
                    break;
                default:
                    if (cursor != null) {
                        cursor.close();
                    }
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }
}
