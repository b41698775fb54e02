/*
 * On each global layout, copies sourceView's height into targetView's layout params whenever it
 * differs from the lastHeight captured at construction. lastHeight never changes, so every later
 * layout compares against that first value.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final class ViewHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final View sourceView;
    final int lastHeight;
    final View targetView;

    ViewHeightSyncListener(View sourceView, int lastHeight, View targetView)
    {
        this.sourceView = sourceView;
        this.lastHeight = lastHeight;
        this.targetView = targetView;
    }

    @Override
    public void onGlobalLayout()
    {
        if (sourceView.getHeight() != lastHeight)
        {
            targetView.getLayoutParams().height = sourceView.getHeight();
        }
    }
}
