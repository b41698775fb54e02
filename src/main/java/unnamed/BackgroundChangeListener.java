package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Told when UrlBarView takes a new background (the second argument is an alpha, or -1).
 */
public interface BackgroundChangeListener {
    void onBackgroundChanged(Drawable background, int alpha);
}
