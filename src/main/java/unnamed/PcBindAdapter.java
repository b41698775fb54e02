/*
 * Backs the list of bound PCs: each row shows a PC name and an unbind action, and tapping the
 * action opens a confirmation dialog. Rows are recycled through PcBindViewHolder, and bindItem
 * redraws a row from its PcBindItem, switching to a spinning progress and in-progress text while
 * the item's unbinding flag is set. The dialog wires its buttons to UnbindDialogListener and
 * UnbindCancelListener, and a tap on its frame toggles the checkbox that the confirm listener
 * later reads. The unbind listeners read and change items directly and then call
 * notifyDataSetChanged, so the list is state shared with them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.activity.PCBindManagementActivity;
import com.qihoo.browser.view.RotateProgress;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

public class PcBindAdapter extends BaseAdapter {
    final PCBindManagementActivity activity;
    /**
     * Shared with UnbindDialogListener and UnbindResponseListener, which flag and remove entries
     * in place. It is never null, because setItems swaps in an empty list for null.
     */
    List<PcBindItem> items = new ArrayList<PcBindItem>();

    public PcBindAdapter(PCBindManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the passed list by reference rather than copying it, so later edits by the unbind
     * listeners also change the caller's list.
     */
    public void setItems(List<PcBindItem> items) {
        this.items = items != null ? items : new ArrayList<PcBindItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PcBindViewHolder viewHolder = null;
        // Child views are inflated and looked up only for a new row. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new PcBindViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.pc_item_normal, null, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            viewHolder.actionView = (TextView) convertView.findViewById(R.id.action_text);
            viewHolder.progress = (RotateProgress) convertView.findViewById(R.id.rotating_circle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PcBindViewHolder) convertView.getTag();
        }
        bindItem(viewHolder, items.get(position));
        return convertView;
    }

    private void bindItem(PcBindViewHolder viewHolder, final PcBindItem item) {
        // Every field is set on each bind because a recycled row keeps whatever the previous item
        // left on it.
        viewHolder.nameView.setTextColor(activity.getResources().getColor(activity.nightMode ? R.color.item_text_color_night : R.color.item_text_color_normal));
        viewHolder.icon.setImageResource(activity.nightMode ? R.drawable.pc_icon_night : R.drawable.pc_icon_normal);
        viewHolder.nameView.setText(item.pcName);
        viewHolder.actionView.setText(item.unbinding ? R.string.pc_unbind_progress : R.string.present_pc_unbind);
        // While a request is running the spinner rotates. Otherwise it is stopped and hidden, so a
        // recycled row does not keep spinning from an earlier item.
        if (item.unbinding) {
            viewHolder.actionView.setTextColor(activity.getResources().getColor(activity.nightMode ? R.color.item_text_color_night : R.color.dialog_button_color_normal));
            viewHolder.progress.setVisibility(View.VISIBLE);
            viewHolder.progress.startRotation();
        } else {
            viewHolder.actionView.setTextColor(activity.getResources().getColor(R.color.text_red));
            viewHolder.progress.stopRotation();
            viewHolder.progress.setVisibility(View.GONE);
        }
        // A fresh listener on each bind ties the click to this row's current item rather than to
        // the item the recycled view showed before.
        viewHolder.actionView.setOnClickListener(new PcBindClickListener(this, item));
    }

    /**
     * The checkbox starts unchecked on every call, and UnbindDialogListener reads its final state
     * when the positive button is pressed.
     */
    public final void showUnbindDialog(final Context context, final PcBindItem item) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.present_pc_unbind);
        dialog.setContentLayout(R.layout.pc_dialog_unbind);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.index);
        final TextView tipsView = (TextView) dialog.findViewById(R.id.tips);
        checkBox.setChecked(false);
        dialog.setPositiveButton(R.string.ok, new UnbindDialogListener(this, item, checkBox, dialog));
        dialog.setNegativeButton(R.string.cancel, new UnbindCancelListener(this, dialog));

        View framview = dialog.findViewById(R.id.fram_id);
        boolean nightMode = BrowserSettings.getInstance().isNightMode();
        checkBox.setButtonDrawable(nightMode ? R.drawable.checkbox_checked_night : R.drawable.checkbox_checked_normal);
        // Tapping anywhere on the surrounding frame flips the checkbox.
        framview.setOnClickListener(new UnbindCheckToggleListener(this, checkBox));

        TextView textView = (TextView) dialog.findViewById(R.id.tips2);
        textView.setTextColor(context.getResources().getColor(nightMode ? R.color.secondary_text_view_color_night : R.color.secondary_text_view_color_normal));
        String pcName = item.pcName;
        // Names longer than 30 characters are cut to their first 27 plus three dots, so a
        // 40-character name becomes 30 characters. Names of 30 or fewer characters are used whole.
        if (!TextUtils.isEmpty(pcName) && pcName.length() > 30) {
            pcName = pcName.substring(0, 27) + "...";
        }
        String tips = String.format(context.getString(R.string.pc_browser_unbind_content), pcName);
        tipsView.setText(tips);
        tipsView.setTextColor(context.getResources().getColor(nightMode ? R.color.dialog_content_color_night : R.color.dialog_content_color_normal));

        dialog.show();
    }
}
