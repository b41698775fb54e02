/*
 * On click, starts the footer spinner and schedules LoadingRefreshTask 400 ms later. Clicks while
 * the spinner is already turning are ignored, so refreshes cannot overlap.
 */
package unnamed;

import android.view.View;

class LoadingRefreshClickListener implements View.OnClickListener {
    final LoadingHolder holder;
    final SearchWrapper controller;

    LoadingRefreshClickListener(LoadingHolder holder1, SearchWrapper controller1) {
        holder = holder1;
        controller = controller1;
    }

    @Override
    public void onClick(View view) {
        if (!holder.progress.isRotating()) {
            holder.progress.startRotation();
            holder.footer.postDelayed(new LoadingRefreshTask(this), 400);
        }
    }
}
