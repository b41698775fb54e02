/*
 * Extends the stub holder with the expanded panel of the free-traffic dialog. After inflation it
 * looks up icons, texts, the close button and the loading, no-traffic and has-traffic layouts, and
 * it fills two tip areas from the dialog's event model. updateRestTraffic later shows the
 * has-traffic layout when an event id is set and a received result exists. It shows the no-traffic
 * layout when eventId is -1 and a remaining-traffic string is given, and in both cases it writes
 * text built by the dialog. updateStyle swaps day and night drawables and needs a successful
 * inflate first, because it dereferences the looked-up views.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import java.util.Iterator;
import java.util.List;

class ExpandedViewHolder extends ViewStubHolder {
    public ImageView leftIcon;
    public TextView leftText;
    public LinearLayout tipsContainer;
    public LinearLayout tipsList;
    public RelativeLayout root;
    public ImageView rightIcon;
    public TextView rightText;
    public ImageView closeButton;
    public LinearLayout loadingLayout;
    public LinearLayout noTrafficLayout;
    public LinearLayout hasTrafficLayout;

    public ExpandedViewHolder(GetFreeTrafficDialog dialog, ViewStub stub) {
        super(dialog, stub);
    }

    @Override
    public void inflate() {
        super.inflate();
        // view stays null when the stub is missing or inflates to nothing; every widget field
        // below then stays null too.
        if (this.view != null) {
            this.leftIcon = ((ImageView) this.view.findViewById(R.id.left_icon));
            this.leftText = ((TextView) this.view.findViewById(R.id.left_text));
            this.rightIcon = ((ImageView) this.view.findViewById(R.id.right_icon));
            this.rightText = ((TextView) this.view.findViewById(R.id.right_text));
            this.closeButton = ((ImageView) this.view.findViewById(R.id.inflate_close_button));
            // The dialog itself is the close button's click listener, so it must implement
            // View.OnClickListener.
            this.closeButton.setOnClickListener(dialog);
            this.tipsContainer = (
                    (LinearLayout) this.view.findViewById(R.id.tips_container));
            this.tipsList = (
                    (LinearLayout) this.view.findViewById(R.id.tips_list));
            this.tipsList.setVisibility(View.GONE);
            // Each tip is added twice: as a HintView in tipsContainer, and as a plain TextView
            // in tipsList. tipsList stays hidden until a granted result is shown.
            if (dialog.eventModel != null) {

                // getTips returns a raw List and each element is cast to String, so a non-String
                // entry throws ClassCastException.
                List tips = dialog.eventModel.getTips();
                if ((tips != null) && (!tips.isEmpty())) {
                    Iterator iterator = tips.iterator();
                    while (iterator.hasNext()) {

                        String tipsStr = (String) iterator.next();
                        View tipView = View.inflate(dialog.context, R.layout.free_center_tip_view, null);
                        // Sizes are dp scaled by SystemInfo.density: at density 2.0 a row is 32 px
                        // high with 24 px side margins and a 10 px top margin.
                        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (16.0F * SystemInfo.density));
                        tipParams.setMargins((int) (12.0F * SystemInfo.density), (int) (5.0F * SystemInfo.density), (int) (12.0F * SystemInfo.density), 0);
                        tipView.setLayoutParams(tipParams);
                        HintView tipItemView = new HintView(tipView, tipsStr);
                        tipItemView.setVisible(0);
                        this.tipsContainer.addView(tipItemView.itemView);
                    }
                }
                if ((tips != null) && (!tips.isEmpty())) {
                    Iterator iterator = tips.iterator();
                    while (iterator.hasNext()) {
                        String tip = (String) iterator.next();
                        TextView tipText = new TextView(dialog.context);
                        tipText.setTextSize(12.0F);
                        // Night mode for tip text is read from BrowserSettings, while the
                        // updateStyle call below takes its flag from ThemeManager.
                        tipText.setTextColor(BrowserSettings.getInstance().isNightMode() ? dialog.context.getResources().getColor(
                                R.color.show_loading_hint_text_color_2) : dialog.context.getResources().getColor(R.color.tip_text_text_color));
                        tipText.setText((CharSequence) tip);
                        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (16.0F * SystemInfo.density));
                        // No side margins and a 3 dp top gap, which is 6 px at density 2.0.
                        textParams.setMargins((int) (0.0F * SystemInfo.density), (int) (3.0F * SystemInfo.density), (int) (0.0F * SystemInfo.density), 0);
                        tipText.setLayoutParams(textParams);
                        this.tipsList.addView(tipText);
                    }
                }
            }
            // noTrafficLayout and hasTrafficLayout are toggled by updateRestTraffic; only one is
            // meant to be visible at a time.
            this.noTrafficLayout = ((LinearLayout) this.view.findViewById(R.id.no_traffic_layout));
            this.hasTrafficLayout = ((LinearLayout) this.view.findViewById(R.id.has_traffic_layout));
            this.loadingLayout = ((LinearLayout) this.view.findViewById(R.id.inflate_loading_layout));
            this.root = ((RelativeLayout) this.view.findViewById(R.id.inflate_root));
            // Styling runs last because updateStyle dereferences root, both icons and closeButton,
            // all found just above.
            updateStyle(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeType(), ThemeManager.getInstance().getThemeName());
        }
    }

    public void updateRestTraffic(String restTraffic) {

        // Any exception here, for example from a layout field left null by a failed inflate, is
        // only logged under the dialog's tag.
        try {
            // The restTraffic argument is not used in this branch; the amount comes from the
            // received result, so a size of 50 becomes "50M" for buildResultText(false, ...).
            if ((this.rightText != null) && (dialog.eventId != -1) && (dialog.receivedModel != null) && (dialog.receivedModel.getResult() != null)) {
                this.noTrafficLayout.setVisibility(View.GONE);
                this.hasTrafficLayout.setVisibility(View.VISIBLE);
                String size = dialog.receivedModel.getResult().getSize() + "M";
                this.rightText.setText(dialog.buildResultText(false, size));
                this.tipsList.setVisibility(View.VISIBLE);
            }
            // This branch needs eventId == -1 and the first needs eventId != -1, so at most one of
            // them runs per call.
            if ((dialog.eventId == -1) && (!TextUtils.isEmpty(restTraffic))) {
                this.noTrafficLayout.setVisibility(View.VISIBLE);
                this.hasTrafficLayout.setVisibility(View.GONE);
                this.tipsList.setVisibility(View.GONE);
                this.leftText.setText(dialog.buildResultText(true, restTraffic));
            }
        } catch (Exception e) {
            Logger.error("GetFreeTrafficDialog", e.getMessage());
        }
    }

    /**
     * inflate passes the night-mode flag as night, which picks the root, icon and close-button images.
     * The base class styles the status text first.
     */
    @Override
    public void updateStyle(boolean night, int themeMode, String themePath) {
        super.updateStyle(night, themeMode, themePath);
        dialog.context.getResources();
        if (night) {
            this.root.setBackgroundResource(R.drawable.expanded_view_update_style_bg_2);
            this.leftIcon.setBackgroundResource(R.drawable.expanded_view_update_style_left_icon_bg_2);

            this.rightIcon.setBackgroundResource(R.drawable.expanded_view_update_style_left_icon_bg_2);
            this.closeButton.setImageResource(R.drawable.expanded_view_update_style_close_button_icon_2);
        } else {
            this.root.setBackgroundResource(R.drawable.expanded_view_update_style_bg);
            this.leftIcon.setBackgroundResource(R.drawable.expanded_view_update_style_left_icon_bg);

            this.rightIcon.setBackgroundResource(R.drawable.expanded_view_update_style_left_icon_bg);
            this.closeButton.setImageResource(R.drawable.expanded_view_update_style_close_button_icon);
        }
    }
}
