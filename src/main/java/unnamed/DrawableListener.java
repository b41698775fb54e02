/*
 * Callback interface that receives a changed drawable together with an integer icon id.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableListener {

    void onDrawableChanged(Drawable d, int iconId);
}
