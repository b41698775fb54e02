/*
 * Ends a drag by reloading the grid page that held the drag source from the top-level list. It
 * then sets all four drag indexes to -1, restyles the top done button for day or night, and
 * unpresses and detaches the drag view.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo.browser.R;

class ResetAfterRemoveListener implements Animation.AnimationListener {
    final SpeedDialContainer owner;

    ResetAfterRemoveListener(SpeedDialContainer owner) {
        this.owner = owner;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The page comes from dragSourceIndex, so this must run before that index is reset. With 8
        // per page, source 10 reloads page 1.
        this.owner.gridViews.get(this.owner.dragSourceIndex / SpeedDialContainer.columnsPerPage).setItems(this.owner.urlInfos);
        this.owner.dragging = false;
        this.owner.dragSourceIndex = -1;
        this.owner.dragTargetIndex = -1;
        this.owner.savedSourceIndex = -1;
        this.owner.savedTargetIndex = -1;
        this.owner.doneButtonTop.setTextColor(this.owner.getResources().getColor(this.owner.nightMode ? R.color.done_button_top_text_color_night : R.color.done_button_top_text_color));
        this.owner.doneButtonTop.setBackgroundResource(this.owner.nightMode ? R.color.done_button_top_bg_color_night : R.color.done_button_top_bg_color);
        // dragView must still be set here; it is unpressed before it is detached.
        this.owner.dragView.setPressed(false);
        this.owner.detachDragView();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
