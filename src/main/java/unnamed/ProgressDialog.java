/*
 * A modal dialog built on BaseDialog that shows a progress icon, a message and an optional close
 * button, themed for day or night. The constructor sets the layout, binds the views, then applies
 * the current theme. onThemeModeChanged picks the refresh icon from dialogStyle, which only
 * setCompactWidth changes. setCompactWidth does not reapply the theme, so a new style shows in the
 * icon only at the next theme application.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.view.ProgressView;
import com.qihoo.browser.R;

public class ProgressDialog extends BaseDialog implements View.OnClickListener {
    private RelativeLayout contentLayout;
    private ProgressView progressView;
    private TextView messageText;
    private ImageView closeButton;
    private LinearLayout bodyLayout;
    /**
     * Defaults to 0. The value 1 selects the "_new" refresh icons, and any other value selects the
     * standard ones.
     */
    private int dialogStyle;

    /**
     * initViews must run before the theme is applied and before anything else touches the view
     * fields.
     */
    public ProgressDialog(Context context) {
        super(context);
        // The layout must be set first, because initViews looks up its views inside it.
        setContentLayout(R.layout.notification_dialog);
        initViews();
        refreshTheme(ThemeManager.getInstance().isNightMode());
    }

    private void initViews() {
        // Touching outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false);
        progressView = (ProgressView) findViewById(R.id.dialog_icon);
        messageText = (TextView) findViewById(R.id.dialog_message);
        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.dialog_content_container);
        bodyLayout = (LinearLayout) findViewById(R.id.dialog_body_container);
    }

    public void refreshTheme(boolean isNightMode) {
        onThemeModeChanged(isNightMode, ThemeManager.getInstance().getThemeMode(), ThemeManager.getInstance().getThemePath());
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int mode, String path) {
        // The base theming runs first, and the lines below then override the message color, the
        // background and the icon.
        super.onThemeModeChanged(isNightMode, mode, path);
        messageText.setTextColor(getContext().getResources().getColor(
                isNightMode ? R.color.dialog_night_text_color : R.color.dialog_text_color));
        contentLayout.setBackgroundResource(isNightMode ? R.drawable.btn_dialog_bg_night : R.drawable.btn_dialog_bg);
        if (dialogStyle == 1) {
            progressView.setImageResource(isNightMode ? R.drawable.btn_dialog_refresh_night_new
                    : R.drawable.btn_dialog_refresh_day_new);
        }
        else {
            progressView.setImageResource(isNightMode ? R.drawable.btn_dialog_refresh_night
                    : R.drawable.btn_dialog_refresh_day);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.close_button:
                dismiss();
                break;
        }
    }

    /**
     * A later theme change replaces this icon with the themed refresh icon.
     */
    public void setProgressIcon(int resId) {
        progressView.setImageResource(resId);
    }

    /**
     * The argument is stored as dialogStyle. A fixed width of 600 px becomes 540, and 333 becomes
     * (int) 299.7 = 299. Each call shrinks the width again, so two calls leave 0.81 of the first
     * width.
     */
    public void setCompactWidth(int compact) {
        setMessageTextSize(14);
        this.dialogStyle = compact;
        if (contentView != null && contentView.getLayoutParams() != null) {
            int width = contentView.getLayoutParams().width;
            int newWidth = (int) (width * 0.9);
            contentView.getLayoutParams().width = newWidth;
        }
        if (bodyLayout.getLayoutParams() != null) {
            // Converts 148 dp to pixels for the current screen density, fixing the body height.
            bodyLayout.getLayoutParams().height = DisplayUtils.dpToPx(getContext(), 148.0F);
        }
    }

    public void setMessageText(int resId) {
        messageText.setText(resId);
    }

    public void setMessageTextSize(int sp) {
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setCloseVisible(boolean visb) {
        closeButton.setVisibility(visb ? View.VISIBLE : View.GONE);
    }

    /**
     * The runnable runs on the thread that handles the progress view's messages, after delay
     * milliseconds.
     */
    public void postDelayedAction(Runnable runnable, long delay) {
        progressView.postDelayed(runnable, delay);
    }

    /**
     * Stops any animation currently set on the progress view.
     */
    public void clearProgressAnimation() {
        progressView.clearAnimation();
    }
}
