/*
 * Reacts to a tap on one message row by removing the message id from SeenIdSet.ids and then acting
 * on the message type. For text and image messages it swaps the row thumbnail to a type-specific
 * drawable chosen by the adapter's night mode and opens a detail activity for a result, passing
 * the message and its row position. For page messages it swaps the thumbnail and starts a shortcut
 * intent built from the message URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.browser.activity.InfoFromPCImageActivity;
import com.qihoo.browser.activity.InfoFromPCTextActivity;
import com.qihoo.browser.component.update.models.PCMsg;

import java.io.Serializable;
import com.qihoo.browser.R;

class ItemClickListener implements View.OnClickListener {
    final MsgListAdapter adapter;
    final PCMsg msg;
    /**
     * The position is fixed when the listener is built, and each click reads adapter.msgList at
     * that index, so the list must still hold the row there.
     */
    final int position;
    final PcItemViewHolder holder;

    ItemClickListener(MsgListAdapter adapter,PCMsg msg,int position,PcItemViewHolder holder) {
        this.adapter = adapter;
        this.msg = msg;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {
        // The id is removed before the type check, so this also happens when the type matches none
        // of the three cases.
        SeenIdSet.ids.remove(msg.getId());
        // The type comes from the list entry at position, not from the captured msg field, which
        // is used only for its id.
        if (adapter.msgList.get(position).getType().equals("txt")) {
            holder.thumbView.setImageDrawable(adapter.context.getResources().getDrawable(adapter.nightMode?R.drawable.pc_icon_new_word_dark:R.drawable.pc_icon_new_word));
            // Casting adapter.context to Activity requires the adapter to have been given an
            // Activity.
            Intent intent = new Intent(adapter.context, InfoFromPCTextActivity.class);
            intent.putExtra("info_from_pc", (Serializable) adapter.msgList.get(position));
            // Request code 0 here and 1 in the image branch tell text and image results apart in
            // the result callback.
            intent.putExtra("position", position);
            ((Activity)adapter.context).startActivityForResult(intent, 0);
        } else
        if (adapter.msgList.get(position).getType().equals("img")) {
            holder.thumbView.setImageDrawable(adapter.context.getResources().getDrawable(adapter.nightMode?R.drawable.pc_icon_new_picture_dark:R.drawable.pc_icon_new_picture));
            Intent intent = new Intent(adapter.context, InfoFromPCImageActivity.class);
            intent.putExtra("info_from_pc", (Serializable) adapter.msgList.get(position));
            intent.putExtra("position", position);
            ((Activity)adapter.context).startActivityForResult(intent, 1);
        } else
        if (adapter.msgList.get(position).getType().equals("page")) {
            holder.thumbView.setImageDrawable(adapter.context.getResources().getDrawable(adapter.nightMode?R.drawable.pc_icon_new_html_dark:R.drawable.pc_icon_new_html));
            // Page messages start a plain activity rather than one for a result, with the parsed
            // URL as the intent data.
            Intent shortcutIntent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(adapter.msgList.get(position).getUrl()));
            shortcutIntent.putExtra("is_update_frequent", false);
            shortcutIntent.putExtra("create_new_tab", false);
            adapter.context.startActivity(shortcutIntent);
        }
    }
}
