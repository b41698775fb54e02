/*
 * Handler that copies an icon already stored on a FileItem into that item's row view. The item is
 * found by the position in arg1 of a what-0 message, and FileListAdapter removes these messages
 * when it resets or releases.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class IconLoadHandler extends Handler {
	final FileListAdapter adapter;

	IconLoadHandler(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Positions at or beyond getCount, and an adapter whose list is gone, end the message
			// with no effect.
			if (msg.arg1 >= adapter.getCount() || null == adapter.fileList
					|| null == adapter.fileList.items) {
				return;
			}
			FileItem fInfo = adapter.fileList.items.get(msg.arg1);
			if (fInfo == null) {
				return;
			}

			CrashLogger.debug("handleMessage", "handle position = " + msg.arg1
					+ "name = " + fInfo.name);
			View itemView = fInfo.getItemView();
			FileItemViewHolder holder = null;
			// With no recorded view, a fresh row is inflated and recorded on the item. Otherwise
			// the holder comes from the view's tag, and a missing or foreign tag leaves nothing
			// drawn.
			if (null == itemView) {
				itemView = adapter.inflater.inflate(adapter.getItemLayoutId(),
						null, false);
				holder = new FileItemViewHolder(adapter, itemView);
				fInfo.setItemView(itemView);
			} else {
				fInfo.setItemView(itemView);
				Object tag = itemView.getTag();
				if (null != tag && tag instanceof FileItemViewHolder)
					holder = (FileItemViewHolder) tag;
			}

			if (holder != null) {
				Drawable icon = fInfo.getIcon();
				ImageView iconView = holder.findIcon(adapter.getImageViewId());

				if (iconView != null && icon != null) {
					iconView.setImageDrawable(icon);
				}
			}
			break;
		default:
			return;
		}

	}
}
