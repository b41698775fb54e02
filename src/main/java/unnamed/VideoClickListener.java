/*
 * Sends a video row's play address to the adapter's action listener and logs a click event, using
 * the position captured when the row was bound.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

class VideoClickListener implements View.OnClickListener {
    private int position;

    final HotVideoAdapter adapter;

    public VideoClickListener(HotVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            // Nothing happens without a list or a play address; without an action listener the
            // click is ignored entirely.
            if (adapter.videos == null || TextUtils.isEmpty(adapter.videos.get(position).getPlug_addr())) {
                return;
            }

           adapter.actionListener.onAction(65667086, adapter.videos.get(position).getPlug_addr());
           UmengEventManager.getInstance().onEvent(adapter.context,"Video_Click");
        }
    }

}
