/*
 * Runs on the UI thread after BubbleShowTask posts it, and shows the free bubble in the current
 * activity using the shared bubble content held by FreeMCodeStateManager.
 */
package unnamed;

import com.qihoo.browser.component.update.models.FreeBubbleContentModel.ResultData;

class BubbleShowRunnable implements Runnable {
    final BubbleShowTask task;

    BubbleShowRunnable(BubbleShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CrashLogger.debug("FreeMCodeStateManager", "show free bubble");

        // The content is read here at run time, not captured earlier, so a missing result at this
        // point skips the bubble without notice.
        if (FreeMCodeStateManager.bubbleContent == null ||FreeMCodeStateManager.bubbleContent.getResult() == null) {
            return;
        }

        ResultData res = FreeMCodeStateManager.bubbleContent.getResult();
        // The bound state picks the bind or the unbind URL and title pair; the message and the
        // last argument 1 are the same either way.
        if (AppState.isBound()) {
            AppGlobals.currentActivity.showFreeBubble(res.getMsg(), res.getBind_url(), res.getBind_title(), 1);
        } else {
            AppGlobals.currentActivity.showFreeBubble(res.getMsg(), res.getUnbind_url(), res.getUnbind_title(), 1);
        }
    }
}
