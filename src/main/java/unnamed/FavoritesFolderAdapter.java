/*
 * Binds folder tree nodes to dialog list rows, indenting each row by its level. The row whose
 * bookmark id equals defaultCheckedId shows its subtitle as a check mark. When that id is 0, the
 * info-less "root" node gets the mark instead. getView reuses tagged convertViews through a
 * holder, looks the node up with getFolder and records checkedPosition while binding.
 * setDefaultCheckedId and setFolders take effect only for rows bound after the call, because the
 * mark and checkedPosition are worked out inside getView.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import com.qihoo.browser.R;

/**
 * Lists folder tree nodes indented by level. The folder matching defaultCheckedId shows its
 * subtitle as the checked mark.
 */
public class FavoritesFolderAdapter extends BaseAdapter {

    /**
     * Chooses between two row background drawables in getView and changes nothing else.
     */
    private boolean selectedStyle;
    private Context context;
    /**
     * 0 selects the node named "root", which has no Bookmark info.
     */
    private int defaultCheckedId = 0;
    /**
     * Nothing resets this when defaultCheckedId or the folder list changes. It keeps the last
     * matching position until another matching row is bound.
     */
    private int checkedPosition = 0;
    private ArrayList<FileTreeNode> folders = new ArrayList<FileTreeNode>();

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public FavoritesFolderAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedStyle(boolean selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    public void setDefaultCheckedId(int id) {
        defaultCheckedId = id;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Passing null clears the previously supplied list in place.
     */
    public void setFolders(ArrayList<FileTreeNode> folders) {
        if (folders == null) {
            this.folders.clear();
        } else {
            // The caller's list object itself is kept, so a later setFolders(null) clears that
            // caller's list.
            this.folders = folders;
        }
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    public FileTreeNode getFolder(int position) {
        // Returns null only for an empty list; an out-of-range position still throws.
        return folders != null && folders.size() > 0 ? folders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = null;
        FolderItemViewHolder holder;
        // A convertView without a holder tag is inflated again instead of cast, so getTag always
        // yields a FolderItemViewHolder here.
        if (convertView == null || convertView.getTag() == null) {
            layout = LayoutInflater.from(context).inflate(R.layout.favorites_dialog_list_item,
                    null);
            holder = new FolderItemViewHolder();
            holder.container = layout.findViewById(R.id.fav_dialog_item_container);
            holder.divider = layout.findViewById(R.id.fav_dialog_item_margin_divider);
            holder.iconView = (ImageView) layout.findViewById(R.id.fav_dialog_item_icon);
            holder.titleView = (TextView) layout.findViewById(R.id.fav_dialog_item_title);
            holder.subtitleView = (TextView) layout.findViewById(R.id.fav_dialog_item_source);
            layout.setTag(holder);
        } else {
            layout = convertView;
            holder = (FolderItemViewHolder) layout.getTag();
        }
        FileTreeNode fileNode = getFolder(position);
        if (fileNode == null) {
            return null;
        }
        int level = fileNode.getLevel();
        Bookmark folder = fileNode.getInfo();
        boolean isRootFolder = false;
        if (folder == null) {
            // A node without info is shown only if its name is "root".
            if (!fileNode.getTitle().equals("root")) {
                return null;
            } else {
                isRootFolder = true;
            }
        }
        // Real folders are matched by bookmark id. The root node has no Bookmark, so it is matched
        // by the id being 0.
        if (!isRootFolder) {
            if (folder.getId() == defaultCheckedId) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                // Updated as a side effect of binding, so getCheckedPosition is current only after
                // the checked row has been bound.
                checkedPosition = position;
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }

        } else {
            // With the default id of 0, the root row carries the mark and sets checkedPosition,
            // for example position 0 when root comes first.
            if (defaultCheckedId == 0) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                checkedPosition = position;
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
        }
        CrashLogger.debug("FavoritesFolderAdapter", "pos =" + position + " defaultCheckedId=" + defaultCheckedId + " checkedPosition=" + checkedPosition);
        // The indent is set on every bind because a recycled view still carries the margin of the
        // row it last showed.
        setIndentLevel(holder.divider, level);
        holder.container.setClickable(true);
        if (selectedStyle) {
            holder.container.setBackgroundResource(R.drawable.select_item_checbox_background);
        } else {
            holder.container.setBackgroundResource(R.drawable.bookmark_select_item_checbox_background);
        }
        // Every row uses the same folder icon, so only the title, indent and mark tell rows apart.
        holder.iconView.setImageResource(R.drawable.bookmark_folder);
        if (isRootFolder) {
            holder.titleView.setText(fileNode.getTitle());
        } else {
            // A null or empty bookmark title is shown as an empty string instead of falling back
            // to the node title.
            holder.titleView.setText(!TextUtils.isEmpty(folder.getTitle()) ? folder.getTitle() : "");
        }
        // Click handling sits on the indented divider view, and each bind replaces the listener so
        // it carries this row's position.
        holder.divider.setOnClickListener(new ListItemClickListener(this, (AdapterView) parent, holder.subtitleView, position, position));
        return layout;
    }

    /**
     * Indents the view by one margin step per folder level.
     */
    private void setIndentLevel(View dividerView, int level) {
        // A negative level leaves the view's current margin untouched.
        if (level < 0) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView
                .getLayoutParams();
        // Falls back to match-parent params when the view has none yet.
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int marginLeft = context.getResources().getDimensionPixelSize(
                R.dimen.breadcrumb_btn_text_margin_left);
        // One margin step is added per level, plus one more. For example, a 10 px step gives 10 px
        // at level 0 and 30 px at level 2. The other three margins are kept as they were.
        params.setMargins(marginLeft * (level + 1), params.topMargin, params.rightMargin,
                params.bottomMargin);
        dividerView.setLayoutParams(params);

    }
}
