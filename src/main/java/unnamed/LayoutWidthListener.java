/*
 * One-shot layout listener: once the hotword list has been laid out and its width is known, it
 * passes that width to the hotword adapter and refreshes it.
 */
package unnamed;

import android.view.ViewTreeObserver;

class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoadingHolder holder;
    final SearchWrapper controller;

    LayoutWidthListener(LoadingHolder holder1, SearchWrapper controller1) {
        holder = holder1;
        controller = controller1;
    }

    @Override
    public void onGlobalLayout() {
        if (holder.controller.hotwordAdapter != null) {
            holder.controller.hotwordAdapter.setColumnWidth(holder.listView.getWidth());
            holder.controller.hotwordAdapter.refresh();
        }
        // Unregisters itself even when there is no adapter, so the width is applied at most once.
        holder.listView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
