/*
 * Handles taps in the move screen's folder list in two ways. In move mode a tap only marks the
 * tapped folder as checked in the adapter. Otherwise the tapped folder becomes the destination,
 * and the activity finishes with result code 200 and an Intent carrying the target bookmark, its
 * level and, when an ignored folder is present, a level difference.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesMoveActivity;

/**
 * 收藏移动页面的列表项点击监听器
 */
public class FavoritesMoveItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesMoveActivity activity;

    public FavoritesMoveItemClickListener(FavoritesMoveActivity favoritesMoveActivity) {
        this.activity = favoritesMoveActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (FavoritesMoveActivity.accessIsMoveMode(this.activity)) {
            FileTreeNode node = FavoritesMoveActivity.accessFolderAdapter(this.activity).getFolder(position);
            if (node != null) {
                // The root node, or a node without a bookmark, maps to id 0. The id parameter is
                // reused here and narrowed back to int.
                id = 0;
                if (!"root".equals(node.getTitle())) {
                    id = node.getInfo() == null ? 0 : (long) node.getInfo().getId();
                }
                FavoritesMoveActivity.accessFolderAdapter(this.activity).setDefaultCheckedId((int) id);
                FavoritesMoveActivity.accessFolderAdapter(this.activity).notifyDataSetChanged();
                return;
            }
            return;
        }
        FileTreeNode clickNode = (FileTreeNode) FavoritesMoveActivity.accessSelectedFolderList(this.activity).get(position);
        if (clickNode != null) {
            int ignoreReduce;
            Bookmark target = clickNode.getInfo();
            // The root node carries no bookmark, so one is built with id 0 and the root folder's
            // display title. A non-root node without a bookmark leaves target null in the result.
            if (target == null && "root".equals(clickNode.getTitle())) {
                target = new Bookmark();
                target.setId(0);
                target.setTitle(this.activity.getString(R.string.add_favorites_folder_item_2));
            }
            if (FavoritesMoveActivity.accessIgnoredFolders(this.activity) == null || FavoritesMoveActivity.accessIgnoredFolders(this.activity).size() <= 0) {
                ignoreReduce = -1;
            } else {
                Bookmark edit = (Bookmark) FavoritesMoveActivity.accessIgnoredFolders(this.activity).get(0);
                if (edit == null) {
                    ignoreReduce = -1;
                } else {
                    // Only the first ignored folder counts: its child level minus its folder
                    // level, e.g. 4 - 2 = 2. A null or empty list, or a null first entry, gives
                    // -1, and -1 leaves the extra out.
                    ignoreReduce = FavoritesMoveActivity.accessChildLevel(this.activity, edit.getId())
                            - FavoritesMoveActivity.accessFolderLevel(this.activity, edit.getId());
                }
            }
            Intent data = new Intent();
            if (ignoreReduce != -1) {
                data.putExtra("edited_folder_level", ignoreReduce);
            }
            data.putExtra("selected_folder_level", clickNode.getLevel());
            data.putExtra("result_key", target);
            this.activity.setResult(200, data);
            this.activity.finish();
        }
    }
}
