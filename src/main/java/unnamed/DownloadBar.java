/*
 * Builds a download notice bar from a layout, fills its title and icon from a DownloadBarItem, and
 * colours it for the current night-mode setting. The constructor inflates the layout and looks up
 * its views once, and bind, applyTheme and the animation calls then work on those views. Clicking
 * the label opens the download screen through DownloadBarClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.qihoo.browser.R;

public class DownloadBar {
    private View divider;
    private TextView downloadLabel;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private TextView subtitle;
    private TextView titleText;
    /**
     * Package-visible so DownloadBarClickListener can record the event with it and start the
     * activity.
     */
    Context context;
    private ViewGroup rootView;

    public DownloadBar(Context context) {
        this.context = context;
        // Inflated with no parent, so the caller must attach getRootView() to its own layout.
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.download_bar_root_view, null);
        initViews();
    }

    private void initViews() {
        if (rootView != null) {
            divider = rootView.findViewById(R.id.init_views_divider);
            icon1 = (ImageView) rootView.findViewById(R.id.icon1);
            icon2 = (ImageView) rootView.findViewById(R.id.icon2);
            titleText = (TextView) rootView.findViewById(R.id.init_views_title_text);
            icon3 = (ImageView) rootView.findViewById(R.id.icon3);
            subtitle = (TextView) rootView.findViewById(R.id.subtitle);
            downloadLabel = (TextView) rootView.findViewById(R.id.download_label);
            downloadLabel.setOnClickListener(new DownloadBarClickListener(this));
            // Themes the bar at once from the current ThemeManager settings, so a new bar matches
            // the mode already in effect.
            applyTheme(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeId(), ThemeManager.getInstance().getSkinPackage());
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A null item leaves the current title and icon; otherwise the text goes to the title and
     * iconRes to the third icon.
     */
    public void bind(DownloadBarItem downloadItem) {
        if (downloadItem != null) {
            titleText.setText(downloadItem.text);
            icon3.setImageResource(downloadItem.iconRes);
        }
    }

    public void startAnimation(Animation animation) {
        // Runs only when both the animation and the divider exist; the animation plays on the
        // divider view.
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
     * Night mode sets its own two text colours and shows the second icon, then returns early;
     * otherwise the subtitle gets another colour, the title turns white, and the second icon is
     * hidden with GONE so it takes no layout space.
     */
    public void applyTheme(boolean nightMode, int mode, String theme) {
        if (nightMode) {
            subtitle.setTextColor(-10591894);
            titleText.setTextColor(-11249818);
            icon2.setVisibility(View.VISIBLE);
            return;
        }
        subtitle.setTextColor(-7630441);
        titleText.setTextColor(Color.WHITE);
        icon2.setVisibility(View.GONE);
    }
}
