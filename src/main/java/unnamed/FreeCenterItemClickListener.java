package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeCenterActivity;

/**
 * A tap on a free-center event row: runs the row's action for the mode it has at that moment.
 */
class FreeCenterItemClickListener implements View.OnClickListener {
    final FreeCenterItemView holder;
    final FreeCenterActivity activity;

    FreeCenterItemClickListener(FreeCenterItemView holder, FreeCenterActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        holder.handleAction(holder.mode);
    }
}
