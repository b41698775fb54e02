/*
 * Toggles the bar of a DragImageViewWithHidebar on each confirmed single tap: a shown bar starts
 * the hide animation and is set GONE, while a hidden one is set VISIBLE and then starts the show
 * animation.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.infofrompc.DragImageViewWithHidebar;

public class HidebarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DragImageViewWithHidebar imageView;

    private HidebarGestureListener(DragImageViewWithHidebar imageView) {
        this.imageView = imageView;
    }

    /**
     * Public entry point; the ConstructorMarker argument only selects this overload, and the
     * private constructor does the work.
     */
    public HidebarGestureListener(DragImageViewWithHidebar imageView, ConstructorMarker marker) {
        this(imageView);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Logger.log("DragImageViewWithHidebar", "on single clicked the image");

        // isShown also needs every ancestor visible, so a bar under a hidden parent counts as
        // hidden and is made VISIBLE.
        if(DragImageViewWithHidebar.getBarView(imageView).isShown()) {
            DragImageViewWithHidebar.getBarView(imageView).startAnimation(DragImageViewWithHidebar.getHideAnimation(imageView));
            DragImageViewWithHidebar.getBarView(imageView).setVisibility(View.GONE);
        } else {
            DragImageViewWithHidebar.getBarView(imageView).setVisibility(View.VISIBLE);
            DragImageViewWithHidebar.getBarView(imageView).startAnimation(DragImageViewWithHidebar.getShowAnimation(imageView));
        }

        // Returning false reports the tap as not consumed.
        return false;
    }

}
