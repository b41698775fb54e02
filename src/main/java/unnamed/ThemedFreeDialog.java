/*
 * A dialog that keeps the base theme but gives its content container one fixed background colour,
 * the same in day and night modes.
 */
package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

public class ThemedFreeDialog extends BaseDialog {


    private TaskAppViewHolder contentView = null;
    private Context context = null;

    public ThemedFreeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void applyTheme(boolean night, int resAddId) {
        super.applyTheme(night,resAddId);
        // Runs after super.applyTheme so this colour replaces any background the base call set.
        this.contentContainer.setBackgroundColor(this.context.getResources().getColor(R.color.freemse_drop_parent_bg));
    }
}
