package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Self-inflated download bar. Its theme is applied once at construction and can be reapplied
 * through applyTheme.
 */
public class DownloadBar {
    private View divider;
    private TextView downloadLabel;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private TextView subtitle;
    private TextView titleText;
    Context context;
    private ViewGroup rootView;

    public DownloadBar(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's root layout params are dropped until the host
        // attaches the view.
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(2130903067, null);
        initViews();
    }

    private void initViews() {
        // If inflation yields null, every child field stays null and no theme is applied.
        if (rootView != null) {
            divider = rootView.findViewById(2131427565);
            icon1 = (ImageView) rootView.findViewById(2131427564);
            icon2 = (ImageView) rootView.findViewById(2131427570);
            titleText = (TextView) rootView.findViewById(2131427567);
            icon3 = (ImageView) rootView.findViewById(2131427566);
            subtitle = (TextView) rootView.findViewById(2131427568);
            downloadLabel = (TextView) rootView.findViewById(2131427569);
            // Only the download label opens the download screen. The rest of the bar does not
            // react to clicks.
            downloadLabel.setOnClickListener(new DownloadBarClickListener(this));
            applyTheme(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeId(), ThemeManager.getInstance().getSkinPackage());
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A null item leaves the current title and icon unchanged.
     */
    public void bind(MenuItemData3 downloadItem) {
        if (downloadItem != null) {
            titleText.setText(downloadItem.text);
            icon3.setImageResource(downloadItem.iconRes);
        }
    }

    /**
     * The animation runs on the divider only. A null animation or a missing divider is ignored.
     */
    public void startAnimation(Animation animation) {
        if (!(animation == null || divider == null)) {
            divider.startAnimation(animation);
        }
    }

    public void stopAnimation() {
        if (divider != null) {
            divider.clearAnimation();
        }
    }

    /**
     * Only nightMode decides the result. mode and theme are accepted but not read.
     */
    public void applyTheme(boolean nightMode, int mode, String theme) {
        if (nightMode) {
            subtitle.setTextColor(-10591894);
            titleText.setTextColor(-11249818);
            // 0 and 8 are View.VISIBLE and View.GONE, so icon2 shows only in night mode.
            icon2.setVisibility(0);
            return;
        }
        subtitle.setTextColor(-7630441);
        titleText.setTextColor(-1);
        icon2.setVisibility(8);
    }
}
