/*
 * A weight above -1 replaces defaultMargin as the pixel gap after the child.
 */
package unnamed;

import android.view.ViewGroup;

public class SnapLayoutParams extends ViewGroup.LayoutParams {
    public int weight = -1;

    public SnapLayoutParams(int w, int h) {
        super(w, h);
    }
}
