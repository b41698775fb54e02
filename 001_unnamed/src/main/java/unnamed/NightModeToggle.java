package unnamed;

import android.view.View;
import android.widget.ImageView;
import com.qihoo.browser.R;

/**
 * Each click on either toggle view swaps the icon background. The day and night modes each use
 * their own pair of drawables.
 */
public class NightModeToggle extends BaseDialog implements View.OnClickListener {
    private ImageView icon;
    private boolean iconToggled;

    protected NightModeToggle() {
        super(null);
    }

    /**
     * Every call inverts iconToggled. The drawable is picked from the current night-mode state and
     * the toggled state before the flip.
     */
    private void initViews() {
        boolean nightMode = ThemeManager.getInstance().isNightMode();
        if (nightMode) {
            if (!this.iconToggled) {
                this.iconToggled = true;
                this.icon.setBackgroundResource(2130837624);
                return;
            }
            this.iconToggled = false;
            this.icon.setBackgroundResource(2130837623);
        } else if (!this.iconToggled) {
            this.iconToggled = true;
            this.icon.setBackgroundResource(2130837630);
        } else {
            this.iconToggled = false;
            this.icon.setBackgroundResource(2130837629);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dlg_toggle1 /*2131427622*/:
            case R.id.tv_dlg_toggle2 /*2131427623*/:
                initViews();
                break;
            default:
        }
    }
}
