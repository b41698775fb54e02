/*
 * Dims a video cover while a finger is down and restores it on release or cancel. When the adapter
 * is not scrollable, it also sends one action code with "ScrollableFalse" on down and another with
 * "ScrollableTrue" on up or cancel.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

    final HotVideoAdapter adapter;

    private VideoViewHolder holder;

    public VideoTouchListener(HotVideoAdapter adapter, VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.actionListener != null) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // MULTIPLY with gray darkens the cover; with white it leaves colors unchanged,
                // which undoes the dim.
                holder.coverView.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                if (!adapter.scrollable)
                    adapter.actionListener.onAction(65667094, "ScrollableFalse");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                holder.coverView.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                if (!adapter.scrollable)
                    adapter.actionListener.onAction(65667095, "ScrollableTrue");
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.coverView.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                if (!adapter.scrollable)
                    adapter.actionListener.onAction(65667095, "ScrollableTrue");
            }

        }
        // Returning false lets the click and long-press listeners on the same view still receive
        // the event.
        return false;
    }
}
