package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose flings end on a page boundary: once setPageWidth has been given, the end of a
 * fling is moved to the nearest multiple of the page width.
 */
public class SnapScroller extends Scroller {
    private int pageWidth;

    public SnapScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        if (pageWidth > 0) {
            int page = Math.round((float) getFinalX() / pageWidth);
            setFinalX(Math.max(minX, Math.min(maxX, page * pageWidth)));
        }
    }
}
