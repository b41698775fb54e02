/*
 * Binds one traffic card view and fills it from the activity's rest-traffic model. The card is
 * either the compact layout or any other card. The constructor looks up the child views and wires
 * the two click areas to listeners taken from the activity: nav and more for the compact card,
 * retry and setting otherwise. refreshTraffic writes the figures for either the current period or
 * the previous one. When a figure is zero it may detach those listeners and hide the arrows.
 * applyTheme recolours the same views for day or night.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeDetailActivity;

import java.math.BigDecimal;

public class TrafficPanel {
    final FreeDetailActivity activity;

    /**
     * True only when the bound view's id is free_traffic_info_compact. It picks the click handlers
     * in the constructor and the extra text colours in applyTheme.
     */
    private boolean isCompact;
    private View view;
    private View dividerTop;
    private View dividerMiddle;
    private View dividerBottom;
    /**
     * These tappable areas get their listeners in the constructor; refreshTraffic may later set a
     * listener to null, and nothing in this class sets it again.
     */
    private View leftClickArea;
    private View rightClickArea;
    private View leftArrow;
    private View rightArrow;
    private TextView summaryText;
    private TextView titleText;
    private TextView acquireText;
    private TextView usedText;
    private TextView balanceText;
    private TextView expireText;

    public TrafficPanel(FreeDetailActivity activity, View view) {
        this.activity = activity;

        this.isCompact = false;
        this.view = view;
        this.dividerTop = view.findViewById(R.id.info_divider);
        this.dividerMiddle = view.findViewById(R.id.info_divider2);
        this.dividerBottom = view.findViewById(R.id.info_divider3);
        this.leftClickArea = view.findViewById(R.id.top_card_divider_left);
        this.rightClickArea = view.findViewById(R.id.top_card_divider_right);
        this.leftArrow = view.findViewById(R.id.top_card_left_nav);
        this.rightArrow = view.findViewById(R.id.top_card_detail_nav);

        isCompact = this.view.getId() == R.id.free_traffic_info_compact;
        summaryText = (TextView) view.findViewById(R.id.top_card_divider_content);
        titleText = (TextView) view.findViewById(R.id.top_card_divider_title);
        acquireText = (TextView) view.findViewById(R.id.top_card_left_num);
        usedText = (TextView) view.findViewById(R.id.top_card_right_num);
        balanceText = (TextView) view.findViewById(R.id.top_card_content);
        expireText = (TextView) view.findViewById(R.id.top_card_title);

        if (isCompact) {
            leftClickArea.setOnClickListener(FreeDetailActivity.getNavClickListener(activity));
            rightClickArea.setOnClickListener(FreeDetailActivity.getMoreClickListener(activity));
        } else {
            leftClickArea.setOnClickListener(FreeDetailActivity.getRetryClickListener(activity));
            rightClickArea.setOnClickListener(FreeDetailActivity.getSettingClickListener(activity));
        }
    }

    /**
     * Fills the card for the current period when isTop is true, and for the previous period
     * otherwise. If the model, its balance or its last_get is null, it returns without touching
     * any view.
     */
    public void refreshTraffic(boolean isTop) {
        if (FreeDetailActivity.getRestTrafficModel(activity) == null || FreeDetailActivity.getRestTrafficModel(activity).getBalance() == null
                || FreeDetailActivity.getRestTrafficModel(activity).getLast_get() == null) {
            return;
        }

        if (isTop) {
            // This one-slot array is passed to each formatTrafficWithUnit call and read back
            // afterwards, so the unit appended is whatever the slot holds after the call. It
            // starts as "M".
            String[] orderTemp = new String[] {"M"};
            long balance = Long.valueOf(FreeDetailActivity.getRestTrafficModel(activity).getBalance());
            long acquire = Long.valueOf(FreeDetailActivity.getRestTrafficModel(activity).getAcquireTraffic());
            long used = Long.valueOf(FreeDetailActivity.getRestTrafficModel(activity).getUsedTraffic());
            String balanceTemp = FreeTrafficManager.formatTrafficWithUnit(balance, false, orderTemp);
            balanceText.setText(balanceTemp + orderTemp[0]);
            String acquireTemp = FreeTrafficManager.formatTrafficWithUnit(acquire, false, orderTemp);
            acquireText.setText(acquireTemp + orderTemp[0]);
            double usedTemp = Double.valueOf(FreeTrafficManager.formatTrafficWithUnit(used, false, orderTemp));
            // Rounding mode 4 is BigDecimal's ROUND_HALF_UP, so the used value is kept to two
            // decimals; for example 1.236 becomes 1.24.
            double usedTemp2 = new BigDecimal(usedTemp).setScale(2, 4).doubleValue();
            // The summary's unit is chosen from the texts just set, so balance and acquire must be
            // written before this check.
            if (balanceText.getText().toString().contains("G") && acquireText.getText().toString().contains("G")) {
                // After used was formatted, the slot decides the unit: it stays "M" if the slot
                // still says "M", and every other value becomes "G".
                String order = "M".equals(orderTemp[0]) ? "M" : "G";

                // A whole number drops its decimals, so 3.0 shows as "3" while 3.25 stays "3.25".
                if (usedTemp2 == (int) usedTemp2) {
                    summaryText.setText((int) usedTemp2 + order);
                } else {
                    summaryText.setText(usedTemp2 + order);
                }
            } else if (balanceText.getText().toString().contains("M") && acquireText.getText().toString().contains("M")) {
                if (usedTemp2 == (int) usedTemp2) {
                    summaryText.setText((int) usedTemp2 + "M");
                } else {
                    summaryText.setText(usedTemp2 + "M");
                }
            } else {
                // When the balance and acquire units differ, or neither matches, the summary is
                // formatted from the raw difference instead. For example, acquire 2048 with
                // balance 1024 formats 1024.
                summaryText.setText(FreeTrafficManager.formatTrafficMb(acquire - balance));
            }

            // With nothing acquired, the left area stops responding and its arrow is hidden.
            if (acquire == 0) {
                leftClickArea.setOnClickListener((View.OnClickListener) null);
                leftArrow.setVisibility(View.GONE);
            }

            // This test uses the rounded value, so a used amount that rounds to 0.00 also disables
            // the right area.
            if (usedTemp2 == 0) {
                rightClickArea.setOnClickListener((View.OnClickListener) null);
                rightArrow.setVisibility(View.GONE);
            }
        } else {
            // If nothing was acquired last period, both this card and the activity's title view
            // are hidden, and the other views are not filled.
            if (Long.valueOf(FreeDetailActivity.getRestTrafficModel(activity).getLast_get()) == 0) {
                view.setVisibility(View.GONE);
                FreeDetailActivity.getTitleView(activity).setVisibility(View.GONE);
            } else {
                String[] orderTemp = new String[] {"M"};
                // The remaining amount is last_get minus last_used; for example 500 - 200 = 300.
                long balance = Long.valueOf(FreeDetailActivity.getRestTrafficModel(activity).getLast_get()) - Long.valueOf(FreeDetailActivity.getRestTrafficModel(activity).getLast_used());
                String balanceTemp = FreeTrafficManager.formatTrafficWithUnit(balance, false, orderTemp);

                // A formatted remainder of zero or less shows as "0.00" plus the unit, with no
                // suffix. A positive remainder gets the expired suffix.
                if (Double.valueOf(balanceTemp) <= 0) {
                    balanceText.setText("0.00" + orderTemp[0]);
                } else {
                    balanceText.setText(balanceTemp + orderTemp[0] + " (已过期)");
                }

                // Formatting lastGet overwrites the unit slot, so the acquire text carries its own
                // unit, which is independent of the balance text's unit.
                long lastGet = Long.valueOf(FreeDetailActivity.getRestTrafficModel(activity).getLast_get());
                String acquireTemp = FreeTrafficManager.formatTrafficWithUnit(lastGet, false, orderTemp);
                acquireText.setText(acquireTemp + orderTemp[0]);
                double usedTemp = Double.valueOf(FreeTrafficManager.formatTrafficWithUnit(
                        Long.parseLong(FreeDetailActivity.getRestTrafficModel(activity).getLast_used()), false, orderTemp));
                double usedTemp2 = new BigDecimal(usedTemp).setScale(2, 4).doubleValue();
                if (balanceText.getText().toString().contains("G") && acquireText.getText().toString().contains("G")) {
                    String order = "M".equals(orderTemp[0]) ? "M" : "G";

                    if (usedTemp2 == (int) usedTemp2) {
                        summaryText.setText((int) usedTemp2 + order);
                    } else {
                        summaryText.setText(usedTemp2 + order);
                    }
                } else if (balanceText.getText().toString().contains("M") && acquireText.getText().toString().contains("M")) {
                    if (usedTemp2 == (int) usedTemp2) {
                        summaryText.setText((int) usedTemp2 + "M");
                    } else {
                        summaryText.setText(usedTemp2 + "M");
                    }
                } else {
                    // Because balance here is lastGet minus last_used, lastGet - balance is just
                    // last_used again; for example 500 - 300 = 200.
                    summaryText.setText(FreeTrafficManager.formatTrafficMb(lastGet - balance));
                }

                // Reaching this branch already means last_get is non-zero, so this check finds
                // nothing to disable unless the number parses differently.
                if (lastGet == 0) {
                    leftClickArea.setOnClickListener((View.OnClickListener) null);
                    leftArrow.setVisibility(View.GONE);
                }

                if (usedTemp2 == 0) {
                    rightClickArea.setOnClickListener((View.OnClickListener) null);
                    rightArrow.setVisibility(View.GONE);
                }

                // Only the previous-period branch sets this caption; the current-period branch
                // leaves expireText as the layout set it.
                expireText.setText(activity.getResources().getString(R.string.free_traffic_valid));
            }
        }
    }

    /**
     * Applies night or day colours to every view this panel holds. The compact overrides come
     * after the shared colours so that they win.
     */
    public void applyTheme(boolean nightTheme, int flowType, String productType) {
        Resources res = activity.getResources();
        if (nightTheme) {
            view.setBackgroundResource(R.drawable.big_card_tint_night);
            acquireText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
            summaryText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
            // The balance is shown in dark red in both themes, except on the compact card, where
            // the override below replaces it.
            balanceText.setTextColor(res.getColor(R.color.free_color_dark_red));
            usedText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
            titleText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
            expireText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
            leftClickArea.setBackgroundResource(R.drawable.big_card_left_slogan_tint_night);
            rightClickArea.setBackgroundResource(R.drawable.big_card_left_slogan_tint_night);
            // In night mode the compact card shows acquire, summary and balance all in the
            // highlight colour, so its balance is not red.
            if (isCompact) {
                acquireText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
                summaryText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
                balanceText.setTextColor(res.getColor(R.color.free_card_text_highlight_night));
            }

            dividerTop.setBackgroundColor(res.getColor(R.color.free_card_divider_night));
            dividerMiddle.setBackgroundColor(res.getColor(R.color.free_card_divider_night));
            dividerBottom.setBackgroundColor(res.getColor(R.color.free_card_divider_night));
        } else {
            view.setBackgroundResource(R.drawable.big_card_tint);
            acquireText.setTextColor(res.getColor(R.color.free_card_text_highlight));
            summaryText.setTextColor(res.getColor(R.color.free_card_text_highlight));
            balanceText.setTextColor(res.getColor(R.color.free_color_dark_red));
            usedText.setTextColor(res.getColor(R.color.free_card_text_highlight));
            titleText.setTextColor(res.getColor(R.color.free_card_text_highlight));
            expireText.setTextColor(res.getColor(R.color.free_card_text_highlight));
            leftClickArea.setBackgroundResource(R.drawable.big_card_left_slogan_tint);
            rightClickArea.setBackgroundResource(R.drawable.big_card_left_slogan_tint);
            // In day mode the compact card uses free_think_text for these three texts instead of
            // the highlight and red colours.
            if (isCompact) {
                acquireText.setTextColor(res.getColor(R.color.free_think_text));
                summaryText.setTextColor(res.getColor(R.color.free_think_text));
                balanceText.setTextColor(res.getColor(R.color.free_think_text));
            }

            dividerTop.setBackgroundColor(res.getColor(R.color.free_card_divider));
            dividerMiddle.setBackgroundColor(res.getColor(R.color.free_card_divider));
            dividerBottom.setBackgroundColor(res.getColor(R.color.free_card_divider));
        }
    }
}
