/*
 * Gives a novel card press feedback by tinting its cover gray on touch down and back to white on
 * up or cancel. When the adapter is not scrollable, it also sends one action to the action
 * listener on down and another on up or cancel. It returns false, so the touch still reaches the
 * view's own click and long-click handling.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

class NovelTouchListener implements View.OnTouchListener {
    final HotNovelAdapter adapter;
    private NovelViewHolder holder;

    public NovelTouchListener(HotNovelAdapter hotNovelAdapter, NovelViewHolder holder) {
        adapter = hotNovelAdapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.actionListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Multiplying by white leaves the colors unchanged, which undoes the gray tint.
                holder.coverImage.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                if (!adapter.scrollable)
                    adapter.actionListener.onAction(65667094, "ScrollableFalse");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                holder.coverImage.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                if (!adapter.scrollable)
                    adapter.actionListener.onAction(65667095, "ScrollableTrue");
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.coverImage.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                if (!adapter.scrollable)
                    adapter.actionListener.onAction(65667095, "ScrollableTrue");
            }
        }
        return false;
    }

}
