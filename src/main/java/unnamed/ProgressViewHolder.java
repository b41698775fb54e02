/*
 * Binds the progress panel of the same dialog and themes it. Instead of inflating its stub, it
 * adopts the first child already in the dialog's contentContainer, marks itself inflated and
 * routes the cancel button and close icon to the dialog's click listener. applyTheme swaps
 * backgrounds and text colours between day and night resources, so it needs the views that
 * bindViews found.
 */
package unnamed;

import android.content.res.Resources;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.view.RotateProgress;
import com.qihoo.browser.R;

class ProgressViewHolder extends ViewHolderBase {
    final FreeTrafficDialog dialog;

    public TextView titleText;
    public TextView subText;
    public RotateProgress progressView;
    public TextView actionButton;
    public ImageView closeIcon;

    public ProgressViewHolder(FreeTrafficDialog freeTrafficDialog, ViewStub stub) {
        super(freeTrafficDialog, stub);
        dialog = freeTrafficDialog;

    }

    @Override
    public void bindViews() {
        // The root is taken from the dialog's container rather than inflated; if the container is
        // empty, nothing is bound.
        rootView = dialog.contentContainer.getChildAt(0);
        if (rootView != null) {
            // Set here because the base inflation path is bypassed, and onInflate is left empty
            // for the same reason.
            inflated = true;
            titleText = (TextView) rootView.findViewById(R.id.progress_title);
            subText = (TextView) rootView.findViewById(R.id.progress_message2);
            progressView = (RotateProgress) rootView.findViewById(R.id.progress_bar);
            actionButton = (TextView) rootView.findViewById(R.id.progress_cancel_btn);
            closeIcon = (ImageView) rootView.findViewById(R.id.close);
            actionButton.setOnClickListener(this.dialog);
            closeIcon.setOnClickListener(this.dialog);
            applyTheme(!ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getAccentColor(), ThemeManager.getInstance().getTextColor());
        }
    }

    @Override
    protected void onInflate() {
    }

    @Override
    public void applyTheme(boolean restoreDefault, int textColor, String backgroundString) {
        Resources resources = dialog.context.getResources();
        if (restoreDefault) {
            rootView.setBackgroundResource(R.drawable.red_packet_receive_theme_bg);
            titleText.setTextColor(resources.getColor(R.color.restore_theme_title_bg));
            subText.setTextColor(resources.getColor(R.color.restore_theme_title_bg));
            closeIcon.setImageResource(R.drawable.welcome_item_theme_selector_day);
            actionButton.setBackgroundResource(R.drawable.red_packet_btn_night_theme_selector);
            actionButton.setTextColor(resources.getColor(R.color.restore_theme_title_bg));
        } else {
            rootView.setBackgroundResource(R.drawable.red_packet_receive_bg);
            titleText.setTextColor(resources.getColor(R.color.restore_night_theme_title_bg));
            subText.setTextColor(resources.getColor(R.color.restore_night_theme_descbg));
            closeIcon.setImageResource(R.drawable.welcome_item_theme_selector);
            actionButton.setBackgroundResource(R.drawable.red_packet_btn_theme_selector);
            actionButton.setTextColor(dialog.context.getResources().getColor(R.color.local_search_clear_btn_bg));
        }
    }
}
