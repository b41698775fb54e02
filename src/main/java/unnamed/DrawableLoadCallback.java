/*
 * Forwards a changed drawable to the panel by posting a DrawableUpdateRunnable on imageHost's
 * queue; the generation argument is not used.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableLoadCallback
        implements DrawableListener {

    final SlidingPanel owner;

    DrawableLoadCallback(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void onDrawableChanged(Drawable drawable, int generation) {
        owner.imageHost.post(new DrawableUpdateRunnable(this, drawable));
    }
}
