package unnamed;

import android.view.ViewGroup;

/**
 * Something on screen that closes itself (CloseClickListener asks it to), and the height the
 * dismissable title bars of the PC screens take: their own content's height.
 */
public abstract class DismissController {

    public static int dismissHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public abstract void dismiss(boolean animate);
}
