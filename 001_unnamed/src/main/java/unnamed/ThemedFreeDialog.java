package unnamed;

import android.content.Context;

public class ThemedFreeDialog extends CustomDialog {


    private TaskAppViewHolder contentView = null;
    private Context context = null;

    public ThemedFreeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onThemeChanged(boolean night, int resAddId) {
        super.onThemeChanged(night,resAddId);
        setContentBackgroundColor(this.context.getResources().getColor(R.color.freemse_drop_parent_bg));
    }
}
