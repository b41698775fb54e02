/*
 * Dialog subclass in which either of two toggle views flips an icon between two backgrounds on
 * each click. It uses one pair of drawables in night mode and another pair in day mode.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import com.qihoo.browser.R;

public class NightModeToggle extends BaseDialog implements View.OnClickListener {
    private ImageView icon;
    private boolean iconToggled;

    protected NightModeToggle() {
        super(null);
    }

    /**
     * Private, so it is a separate method from BaseDialog's private initViews. Each call flips
     * iconToggled and sets the background that matches the new value and the current mode.
     */
    private void initViews() {
        boolean nightMode = ThemeManager.getInstance().isNightMode();
        if (nightMode) {
            if (!this.iconToggled) {
                this.iconToggled = true;
                this.icon.setBackgroundResource(R.drawable.night_mode_toggle_init_views_icon_bg_2);
                return;
            }
            this.iconToggled = false;
            this.icon.setBackgroundResource(R.drawable.night_mode_toggle_init_views_icon_bg);
        } else if (!this.iconToggled) {
            this.iconToggled = true;
            this.icon.setBackgroundResource(R.drawable.night_mode_toggle_init_views_icon_bg_4);
        } else {
            this.iconToggled = false;
            this.icon.setBackgroundResource(R.drawable.night_mode_toggle_init_views_icon_bg_3);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on other view ids are ignored.
        switch (v.getId()) {
            case R.id.tv_dlg_toggle1 /*R.id.tv_dlg_toggle1*/:
            case R.id.tv_dlg_toggle2 /*R.id.tv_dlg_toggle2*/:
                initViews();
                break;
            default:
        }
    }
}
