/*
 * Binds the free-traffic dialog's main panel and switches it between two states. One state shows
 * the granted traffic and the tips; the other shows a single traffic result. bindViews finds the
 * views inside the inherited rootView and adds every tip from the dialog's tipsModel to two
 * containers. It ends by applying the current ThemeManager theme. updateTraffic then reads the
 * dialog's trafficState and restModel to pick which layouts are visible and what text they show.
 * applyTheme swaps background and icon drawables, so it can only run after bindViews has found
 * those views.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import com.qihoo.browser.R;

class FreeTrafficViewHolder extends ViewHolderBase {
    /**
     * Owning dialog: it supplies the context, tipsModel, restModel, trafficState, formatTraffic
     * and the click listener for the close icon.
     */
    final FreeTrafficDialog dialog;
    public RelativeLayout backgroundView;
    public TextView leftText;
    public ImageView leftIcon;
    public ImageView arrowIcon;
    public TextView trafficText;

    public ImageView actionIcon;
    public LinearLayout tipsContainer;
    public LinearLayout tipsLayout;
    public LinearLayout resultLayout, freeLayout, loadingLayout;

    public FreeTrafficViewHolder(FreeTrafficDialog freeTrafficDialog, ViewStub stub) {
        super(freeTrafficDialog, stub);
        dialog = freeTrafficDialog;
    }

    @Override
    public void bindViews() {
        // rootView is inherited; if it is still null after the base binding, no view is looked up
        // and no theme is applied, so every view field stays null.
        super.bindViews();
        if (rootView != null) {
            leftIcon = (ImageView) rootView.findViewById(R.id.free_center_image);
            leftText = (TextView) rootView.findViewById(R.id.free_center_traffic_tip);
            arrowIcon = (ImageView) rootView.findViewById(R.id.free_center_arrow_icon);
            trafficText = (TextView) rootView.findViewById(R.id.free_center_free_flow);
            actionIcon = (ImageView) rootView.findViewById(R.id.btn_close);
            // Clicks on the close icon go to the dialog itself, which must implement
            // View.OnClickListener.
            actionIcon.setOnClickListener(this.dialog);
            tipsContainer = (LinearLayout) rootView.findViewById(R.id.free_center_text_layout);
            tipsLayout = (LinearLayout) rootView.findViewById(R.id.free_center_tips);
            // The plain-text tip list starts hidden and is shown only by the first branch of
            // updateTraffic.
            tipsLayout.setVisibility(View.GONE);
            if (dialog.tipsModel != null) {
                List<String> tips = dialog.tipsModel.getTips();
                // First pass: each tip becomes a HintView row in tipsContainer, so an empty or
                // null list adds nothing. The width of -1 is MATCH_PARENT.
                if (tips != null && !tips.isEmpty()) {
                    Iterator iterator = tips.iterator();
                    while (iterator.hasNext()) {
                        String s = (String) iterator.next();
                        View view = View.inflate(dialog.context, R.layout.ad_hint_layout, null);
                        // Sizes are dp scaled by SystemInfo.density. At density 2.0 a row is 32 px
                        // high, with 24 px side margins and a 10 px top margin.
                        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, (int) (16F * SystemInfo.density));
                        layoutparams.setMargins((int) (12F * SystemInfo.density), (int) (5F * SystemInfo.density), (int) (12F * SystemInfo.density), 0);
                        view.setLayoutParams(layoutparams);
                        HintView hintview = new HintView(view, s);
                        hintview.setVisible(0);
                        tipsContainer.addView(hintview.itemView);
                    }
                }
                // Second pass over the same list: each tip is also added to tipsLayout as a plain
                // TextView, so every tip appears in both containers.
                if (tips != null && !tips.isEmpty()) {
                    TextView textview;
                    // The update clause adds the TextView after the loop body has configured it,
                    // so each view is added fully set up.
                    for (Iterator iterator1 = tips.iterator(); iterator1.hasNext(); tipsLayout.addView(textview)) {
                        String s1 = (String) iterator1.next();
                        textview = new TextView(dialog.context);
                        textview.setTextSize(12F);
                        // Text colour follows the BrowserSettings night flag, not the ThemeManager
                        // flag that applyTheme uses.
                        textview.setTextColor(BrowserSettings.getInstance().isNightMode() ? dialog.context.getResources().getColor(R.color.restore_theme_title_bg) : dialog.context.getResources().getColor(R.color.about_tv_color));
                        textview.setText(s1);
                        textview.setGravity(Gravity.CENTER_HORIZONTAL);
                        // 16 dp high with a 3 dp top margin; at density 2.0 that is 32 px and 6
                        // px. Text size 12 is in sp, the default unit of setTextSize.
                        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, (int) (16F * SystemInfo.density));
                        layoutparams1.setMargins((int) (0.0F * SystemInfo.density), (int) (3F * SystemInfo.density), (int) (0.0F * SystemInfo.density), 0);
                        textview.setLayoutParams(layoutparams1);
                    }

                }
            }
            resultLayout = (LinearLayout) rootView.findViewById(R.id.result_layout);
            freeLayout = (LinearLayout) rootView.findViewById(R.id.free_layout);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
            backgroundView = (RelativeLayout) rootView.findViewById(R.id.freetraffic_top_layout);
            // Runs last because applyTheme dereferences backgroundView, leftIcon, arrowIcon and
            // actionIcon. restoreDefault is true in day mode.
            applyTheme(!ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getAccentColor(), ThemeManager.getInstance().getTextColor());
        }
    }

    /**
     * Shows either the granted-traffic layout or the result layout. The two branches need opposite
     * trafficState values, so at most one runs; if neither matches, the views are left as they
     * were.
     */
    public void updateTraffic(String traffic) {
        try {
            // The granted-traffic branch needs a bound trafficText, a state other than -1 and a
            // non-null result in restModel.
            if (trafficText != null && dialog.trafficState != -1 && dialog.restModel != null && dialog.restModel.getResult() != null) {
                resultLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.VISIBLE);
                // The size gets an "M" suffix before formatting; for example, a size of 30 becomes
                // "30M".
                String size = dialog.restModel.getResult().getSize() + "M";
                trafficText.setText(dialog.formatTraffic(false, size));
                // messageText and emptyView are inherited fields. An empty or null errmsg shows a
                // fixed prompt; otherwise the server message is shown.
                if (TextUtils.isEmpty(dialog.restModel.getErrmsg()))
                    messageText.setText("分享再获更多流量");
                else messageText.setText(dialog.restModel.getErrmsg());
                tipsLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            // State -1 with a non-empty traffic string shows the result layout, hides the tips and
            // writes the formatted traffic into leftText.
            if (dialog.trafficState == -1 && !TextUtils.isEmpty(traffic)) {
                resultLayout.setVisibility(View.VISIBLE);
                freeLayout.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                leftText.setText(dialog.formatTraffic(true, traffic));
            }
        } catch (Exception e) {
            // Any failure, such as a view that was never bound, is logged with the exception
            // message only and leaves the panel partly updated.
            CrashLogger.error("GetFreeTrafficDialog", e.getMessage());
        }
    }

    @Override
    public void applyTheme(boolean restoreDefault, int textColor, String backgroundString) {
        // Only drawables change here; the colour and string arguments are passed on to the base
        // class alone.
        super.applyTheme(restoreDefault, textColor, backgroundString);
        Resources resources = dialog.context.getResources();
        if (restoreDefault) {
            backgroundView.setBackgroundResource(R.drawable.free_tragic_theme_bg);
            leftIcon.setBackgroundResource(R.drawable.free_center_icon_bg);
            arrowIcon.setBackgroundResource(R.drawable.free_center_icon_bg);
            actionIcon.setImageResource(R.drawable.welcome_item_theme_selector_day);

        } else {
            backgroundView.setBackgroundResource(R.drawable.free_center_traffic_night_theme_bg);
            leftIcon.setBackgroundResource(R.drawable.welcome_icon_night);
            arrowIcon.setBackgroundResource(R.drawable.welcome_icon_night);
            actionIcon.setImageResource(R.drawable.welcome_item_theme_selector);
        }
    }
}
