/*
 * Builds a themed dialog frame from one layout. The frame can hold an optional title, a message or
 * custom content view, and up to three buttons whose labels, listeners and visibility are set
 * through setters before showing. Display goes through show() and showOnce(tag), which keep
 * process-wide state in two statics: a set of tags for dialogs on screen and the dialog shown
 * last. While the dialog is attached, theme changes arrive from ThemeManager and applyTheme
 * handles them: it recolors the frame, texts and dividers and picks button backgrounds from the
 * set of visible buttons. The context passed in is cast to Activity for display metrics, dp
 * conversion and the finishing check.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashSet;
import com.qihoo.browser.R;

public class BaseDialog extends Dialog implements ThemeModeListener {
    /**
     * Shared by every BaseDialog in the process. A tag stays here from showOnce until dismiss, so
     * a second showOnce with the same tag does nothing while the first dialog is up.
     */
    private static HashSet<String> shownTags = new HashSet();
    /**
     * The dialog whose show() ran last. dismissByTag and the dim step of applyTheme act on it, and
     * any dismiss() clears it, even when dismiss() is called on a different dialog.
     */
    private static BaseDialog currentDialog = null;
    /**
     * Pixels per dp from the activity's display, used for the frame width and the message area
     * height.
     */
    private float density;
    /**
     * When this is 1, applyTheme leaves the content container's background unchanged.
     */
    public int mode;
    protected View contentView;
    protected FrameLayout contentContainer;
    /**
     * Set through setDimmable; while false, applyTheme does not touch the window dim amount.
     */
    private boolean dimmable;
    private TextView titleView;
    private ImageView iconView;
    private Bitmap cachedBitmap;
    private View customView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView neutralButton;
    private TextView messageView;
    private View footer;
    private View footerDivider;
    private View headerDivider;
    private View firstDivider;
    /**
     * Listeners stored by the button setters; the three button views all share
     * buttonClickListener, which is built with this dialog.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;
    private String tag;
    private Context context;
    /**
     * Passed by the ...Dismiss setters as the button's listener.
     */
    private DialogInterface.OnClickListener dismissListener;
    private View.OnClickListener buttonClickListener;
    private ThemeModeListener themeListener;
    private View secondDivider;

    public BaseDialog(Context context) {
        super(context);
        this.context = null;
        this.dismissListener = new DialogDismissListener(this);
        this.buttonClickListener = new DialogButtonClickListener(this);
        this.themeListener = null;
        // The context must be stored before initViews, which casts it to Activity to read display
        // metrics.
        this.context = context;
        initViews();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = null;
        this.dismissListener = new DialogDismissListener(this);
        this.buttonClickListener = new DialogButtonClickListener(this);
        this.themeListener = null;
        // Same order as the one-argument constructor: store the context first, then run initViews.
        this.context = context;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme registration is tied to the window: it is added here and removed on detach, and
        // dismiss() removes it as well.
        ThemeManager.getInstance().addListener(this, true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A Home key-up closes the dialog, and then the normal key handling still runs.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            dismiss();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Hides the header divider, the whole button bar and the footer; nothing in this class shows
     * the button bar or footer again.
     */
    public void reset() {
        setHeaderVisible(false);
        findViewById(R.id.dlg_btnBar).setVisibility(View.GONE);
        hideFooter();
    }

    private final void initViews() {
        // The theme goes on the context before the layout is set, so the views inflated next use
        // its attributes.
        getContext().setTheme(R.style.dialog_util_dialog);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Loads the fixed frame; callers' content is added later into contentContainer, not set
        // here.
        super.setContentView(R.layout.base_content_view);
        this.contentView = findViewById(R.id.dialog_container);
        DisplayMetrics metrics = new DisplayMetrics();
        // If the context is not an Activity, the exception is swallowed and metrics keeps its zero
        // fields.
        try {
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
        }
        // The shorter side is used, so the width is the same in portrait and landscape.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        // A zero density means the lookup above did not fill metrics, so 1.5 is used instead.
        if (metrics.density == 0.0f) {
            metrics.density = 1.5f;
        }
        this.density = metrics.density;
        // The frame width is the short side less 30 dp. For example, 1080 px at density 3.0 gives
        // 1080 - 90 = 990 px.
        this.contentView.getLayoutParams().width = (int) (((float) width) - (30.0f * this.density));
        this.titleView = (TextView) findViewById(R.id.dlg_title);
        this.iconView = (ImageView) findViewById(R.id.dlg_icon);
        this.contentContainer = (FrameLayout) findViewById(R.id.dlg_content_container);
        this.positiveButton = (TextView) findViewById(R.id.dlg_positive);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        // Each button starts hidden; a setter makes it visible, and applyTheme styles only the
        // buttons that are visible.
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton = (TextView) findViewById(R.id.dlg_negative);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        this.negativeButton.setVisibility(View.GONE);
        this.neutralButton = (TextView) findViewById(R.id.dlg_neutral);
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        this.neutralButton.setVisibility(View.GONE);
        // Dividers between the buttons; applyTheme shows or hides them according to which buttons
        // are visible.
        this.firstDivider = findViewById(R.id.center_divider_left);
        this.secondDivider = findViewById(R.id.center_divider_right);
        this.headerDivider = findViewById(R.id.head_divider);
        this.footer = findViewById(R.id.dlg_footer);
        this.footerDivider = findViewById(R.id.footer_divider);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Removes the positive and negative buttons, then puts the negative one first and the positive
     * one last in the button bar; other children keep their order between them. Running it again
     * gives the same order, so repeated calls through the aliases below are harmless.
     */
    public void reorderButtons() {
        ViewGroup g = (ViewGroup) findViewById(R.id.dlg_btnBar);
        g.removeView(this.positiveButton);
        g.removeView(this.negativeButton);
        g.addView(this.negativeButton, 0);
        g.addView(this.positiveButton);
    }

    @Override
    public void setTitle(int resid) {
        this.titleView.setText(resid);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setDimmable(boolean dimmable) {
        this.dimmable = dimmable;
    }

    public void setCloseButtonVisibility(int visibility) {
        findViewById(R.id.head_btn_close).setVisibility(visibility);
        // 0 is View.VISIBLE. Only then does the close button get a click handler, which hides the
        // keyboard and dismisses the dialog.
        if (visibility == 0) {
            findViewById(R.id.head_btn_close).setOnClickListener(new HideKeyboardListener(this));
        }
    }

    public void hideFooter() {
        this.footer.setVisibility(View.GONE);
        this.footerDivider.setVisibility(View.GONE);
    }

    public void setMessageFormatted(int resid, Object... vars) {
        // vars fill the format placeholders of the string resource.
        setMessage(getContext().getResources().getString(resid, vars));
    }

    public void setMessageRes(int resid) {
        setMessage(getContext().getResources().getString(resid));
    }

    public void setMessage(CharSequence message) {
        // The scroll view and text view are built once, on the first call; later calls only
        // replace the text and gravity.
        if (this.messageView == null) {
            ScrollView sv = new ScrollView(getContext());
            // The message area has a fixed height of 130 dp, for example 260 px at density 2.0;
            // longer text scrolls inside it.
            int height = (int) (130.0f * this.density);
            FrameLayout.LayoutParams svp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // 22 dp side margins inside the scroll view; this conversion casts the context to
            // Activity.
            lp.leftMargin = lp.rightMargin = DisplayUtils.dipToPx((Activity) this.context, 22.0f);
            svp.gravity = Gravity.CENTER;
            lp.gravity = Gravity.CENTER;
            sv.setLayoutParams(svp);
            this.messageView = new TextView(getContext());
            this.messageView.setLayoutParams(lp);
            this.messageView.setLineSpacing(DisplayUtils.dipToPx((Activity) this.context, 8.0f), 1.0f);
            this.messageView.setTextColor(getContext().getResources().getColor(R.color.label_light_text_color));
            this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            sv.addView(this.messageView);
            // customView now points at the scroll view, not at the text view.
            this.customView = sv;
            this.contentContainer.addView(sv);
        }
        this.messageView.setGravity(Gravity.CENTER);
        this.messageView.setText(message);
    }

    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // -1 tells setPositiveButtonHtml to keep the current text color.
        setPositiveButtonHtml(this.context.getResources().getString(resId), -1, listener);
    }

    public void setPositiveButtonWithColor(int resId, int textRes, DialogInterface.OnClickListener listener) {
        setPositiveButtonHtml(this.context.getResources().getString(resId), textRes, listener);
    }

    public void setPositiveButtonDismiss(int resid) {
        setPositiveButtonHtml(this.context.getResources().getString(resid), -1, this.dismissListener);
    }

    public void setPositiveButtonHtml(String html, int textRes, DialogInterface.OnClickListener dialogInterface) {
        // The label is parsed as HTML, so markup in the string is rendered.
        this.positiveButton.setText(Html.fromHtml(html));
        this.positiveButton.setVisibility(View.VISIBLE);
        this.positiveListener = dialogInterface;
        // Any value other than -1 is passed to setTextColor as a color value.
        if (textRes != -1) {
            this.positiveButton.setTextColor(textRes);
        }
    }

    /**
     * The enabled state also sets gray or white text; a later applyTheme replaces this with the
     * theme's button text color.
     */
    public void setPositiveButtonEnabled(boolean enabled) {
        this.positiveButton.setEnabled(enabled);
        if (!enabled) {
            this.positiveButton.setTextColor(Color.GRAY);
        } else {
            this.positiveButton.setTextColor(Color.WHITE);
        }
    }

    public void setPositiveButtonColor(int textRes) {
        this.positiveButton.setTextColor(textRes);
    }

    public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        setNegativeButtonHtml(this.context.getResources().getString(resId), listener);
        this.secondDivider.setVisibility(View.VISIBLE);
    }

    public void setNegativeButtonDismiss(int resid) {
        setNegativeButton(resid, this.dismissListener);
        this.secondDivider.setVisibility(View.VISIBLE);
    }

    public void setNeutralButtonDismiss(int resid) {
        setNeutralButton(resid, this.dismissListener);
    }

    public void setNegativeButtonHtml(String html, DialogInterface.OnClickListener dialogInterface) {
        this.negativeButton.setText(Html.fromHtml(html));
        this.negativeButton.setVisibility(View.VISIBLE);
        this.negativeListener = dialogInterface;
        this.secondDivider.setVisibility(View.VISIBLE);
    }

    public void setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
        // Unlike the other button setters, this label is set straight from the resource and is not
        // parsed as HTML.
        this.neutralButton.setText(resId);
        this.neutralButton.setVisibility(View.VISIBLE);
        this.neutralListener = listener;
    }

    public void setContentLayout(int layout) {
        // Inflated without a parent, so the XML root's layout params are dropped and setCustomView
        // supplies match-parent width and wrap-content height.
        setCustomView(getLayoutInflater().inflate(layout, null));
    }

    public void setCustomView(View view) {
        setCustomView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setCustomView(View view, FrameLayout.LayoutParams lp) {
        // Earlier children of contentContainer are not removed, so each call stacks another view
        // in the frame layout.
        this.customView = view;
        this.contentContainer.addView(view, lp);
    }

    public void setHeaderVisible(boolean visible) {
        // Skipped when the layout has no head divider view.
        if (this.headerDivider != null) {
            this.headerDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The tag is recorded before show() and stays recorded until dismiss(). If show() throws or is
     * skipped because the activity is finishing, no dismiss() follows, so the tag is let go here.
     */
    public void showOnce(String tag) {
        // Stored on the instance so that dismiss() can release the same tag.
        this.tag = tag;
        if (!shownTags.contains(this.tag)) {
            try {
                shownTags.add(this.tag);
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isShowing()) {
                shownTags.remove(this.tag);
            }
        }
    }

    public static boolean isTagShowing(String tag) {
        // True from a successful showOnce with this tag until that dialog is dismissed.
        return shownTags.contains(tag);
    }

    @Override
    public void show() {
        // Once the activity is finishing, nothing is shown and currentDialog is left unchanged;
        // the context must be an Activity for this check.
        if (!((Activity) this.context).isFinishing()) {
            currentDialog = this;
            super.show();
        }
    }

    public static void dismissByTag(String tag) {
        // Acts on currentDialog, the dialog shown last, whenever the tag is recorded; that
        // dialog's dismiss() releases its own tag.
        if (shownTags.contains(tag) && currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    @Override
    public void dismiss() {
        // Releases the showOnce tag so the same tag can be shown again.
        if (!TextUtils.isEmpty(this.tag) && shownTags.contains(this.tag)) {
            shownTags.remove(this.tag);
        }
        // Exceptions from the platform dismiss are ignored, so the static state below is still
        // reset.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
        currentDialog = null;
        ThemeManager.getInstance().removeListener(this);
    }

    public void setThemeListener(ThemeModeListener listener) {
        this.themeListener = listener;
    }

    /**
     * Runs on each theme change with the new mode; appMode is not read in this method.
     */
    public void applyTheme(boolean nightMode, int appMode) {
        int middleButton;
        int singleButton;
        int dividerBg;
        int textColor;
        if (this.contentView != null) {
            this.contentView.setBackgroundResource(nightMode ? R.drawable.base_content_view_bg_night : R.drawable.base_content_view_bg);
        }
        if (this.mode != 1) {
            this.contentContainer.setBackgroundResource(nightMode ? R.drawable.dialog_util_bg_night : R.drawable.dialog_util_bg);
        }
        this.footerDivider.setBackgroundResource(nightMode ? R.color.footer_divider_bg_color_night : R.color.footer_divider_bg_color);
        // In day mode, any night mask left in the content container is removed; this method never
        // adds one.
        if (!nightMode) {
            removeNightMask(this.context, this.contentContainer);
        }
        // The dim is applied to the window of currentDialog, the one shown last. Night mode turns
        // the dim off, and day mode uses 0.5.
        if (currentDialog != null && dimmable) {
            // API 14 and up use setDimAmount; older versions write dimAmount through the window
            // attributes.
            if (Build.VERSION.SDK_INT >= 14) {
                currentDialog.getWindow().setDimAmount(nightMode ? 0.0f : 0.5f);
            } else {
                WindowManager.LayoutParams lp = currentDialog.getWindow().getAttributes();
                lp.dimAmount = nightMode ? 0.0f : 0.5f;
                currentDialog.getWindow().setAttributes(lp);
            }
        }
        // The drawables for the left, middle and lone button slots and the divider color are
        // chosen by mode here.
        int left = nightMode ? R.drawable.base_left_night : R.drawable.base_left;
        if (nightMode) {
            middleButton = R.drawable.base_apply_theme_middle_button_2;
        } else {
            middleButton = R.drawable.base_apply_theme_middle_button;
        }
        if (nightMode) {
            singleButton = R.drawable.navigation_hot_word_card_content_view_bg_night;
        } else {
            singleButton = R.drawable.base_single_button;
        }
        if (nightMode) {
            dividerBg = R.color.safe_protect_preview_bg_bg_color_on;
        } else {
            dividerBg = R.color.safe_protect_preview_bg_bg_color;
        }
        if (this.headerDivider != null) {
            this.headerDivider.setBackgroundResource(dividerBg);
        }
        if (this.firstDivider != null) {
            this.firstDivider.setBackgroundResource(dividerBg);
        }
        if (this.secondDivider != null) {
            this.secondDivider.setBackgroundResource(dividerBg);
        }
        // Button backgrounds follow which buttons are visible, and isShown also needs every
        // ancestor to be visible and attached. A lone button gets the single-button background,
        // and both center dividers are hidden.
        if (this.negativeButton.isShown() && !this.positiveButton.isShown() && !this.neutralButton.isShown()) {
            this.negativeButton.setBackgroundResource(singleButton);
            this.firstDivider.setVisibility(View.GONE);
            this.secondDivider.setVisibility(View.GONE);
        }
        if (!this.negativeButton.isShown() && this.positiveButton.isShown() && !this.neutralButton.isShown()) {
            this.positiveButton.setBackgroundResource(singleButton);
            this.firstDivider.setVisibility(View.GONE);
            this.secondDivider.setVisibility(View.GONE);
        }
        // Equivalent to: negative and positive are hidden while neutral is shown.
        if (!(this.negativeButton.isShown() || this.positiveButton.isShown() || !this.neutralButton.isShown())) {
            this.neutralButton.setBackgroundResource(singleButton);
            this.firstDivider.setVisibility(View.GONE);
            this.secondDivider.setVisibility(View.GONE);
        }
        // With all three buttons, negative is on the left, positive in the middle and neutral
        // takes the single-button background, with both dividers shown.
        if (this.negativeButton.isShown() && this.positiveButton.isShown() && this.neutralButton.isShown()) {
            this.negativeButton.setBackgroundResource(left);
            this.positiveButton.setBackgroundResource(middleButton);
            this.neutralButton.setBackgroundResource(singleButton);
            this.firstDivider.setVisibility(View.VISIBLE);
            this.secondDivider.setVisibility(View.VISIBLE);
            this.firstDivider.setBackgroundResource(dividerBg);
            this.secondDivider.setBackgroundResource(dividerBg);
        }
        // With two buttons, the first gets the left background and the second the middle one. One
        // divider stays: the first divider for negative with positive or neutral, the second for
        // positive with neutral.
        if (this.negativeButton.isShown() && this.positiveButton.isShown() && !this.neutralButton.isShown()) {
            this.negativeButton.setBackgroundResource(left);
            this.positiveButton.setBackgroundResource(middleButton);
            this.firstDivider.setVisibility(View.VISIBLE);
            this.firstDivider.setBackgroundResource(dividerBg);
            this.secondDivider.setVisibility(View.GONE);
        }
        if (!this.negativeButton.isShown() && this.positiveButton.isShown() && this.neutralButton.isShown()) {
            this.positiveButton.setBackgroundResource(left);
            this.neutralButton.setBackgroundResource(middleButton);
            this.firstDivider.setVisibility(View.GONE);
            this.secondDivider.setVisibility(View.VISIBLE);
            this.secondDivider.setBackgroundResource(dividerBg);
        }
        if (this.negativeButton.isShown() && !this.positiveButton.isShown() && this.neutralButton.isShown()) {
            this.negativeButton.setBackgroundResource(left);
            this.neutralButton.setBackgroundResource(middleButton);
            this.firstDivider.setVisibility(View.VISIBLE);
            this.firstDivider.setBackgroundResource(dividerBg);
            this.secondDivider.setVisibility(View.GONE);
        }
        // Message and title colors change only when those views exist.
        if (this.messageView != null) {
            Resources resources = getContext().getResources();
            if (nightMode) {
                textColor = R.color.label_light_text_color_night;
            } else {
                textColor = R.color.label_light_text_color;
            }
            this.messageView.setTextColor(resources.getColor(textColor));
        }
        if (this.titleView != null) {
            Resources resources2 = getContext().getResources();
            if (nightMode) {
                textColor = R.color.phone_text_view_text_color_night;
            } else {
                textColor = R.color.phone_text_view_text_color;
            }
            this.titleView.setTextColor(resources2.getColor(textColor));
        }
        ((ImageView) findViewById(R.id.head_btn_close)).setImageResource(nightMode ? R.drawable.base_head_btn_close_icon_night : R.drawable.base_head_btn_close_icon);
        Resources resources3 = getContext().getResources();
        if (nightMode) {
            textColor = R.color.apply_theme_text_color_2;
        } else {
            textColor = R.color.apply_theme_text_color;
        }
        // All three buttons get the same theme text color, replacing any color set earlier by the
        // button setters.
        this.positiveButton.setTextColor(resources3.getColor(textColor));
        resources3 = getContext().getResources();
        if (nightMode) {
            textColor = R.color.apply_theme_text_color_2;
        } else {
            textColor = R.color.apply_theme_text_color;
        }
        this.negativeButton.setTextColor(resources3.getColor(textColor));
        Resources resources4 = getContext().getResources();
        if (nightMode) {
            textColor = R.color.apply_theme_text_color_2;
        } else {
            textColor = R.color.apply_theme_text_color;
        }
        this.neutralButton.setTextColor(resources4.getColor(textColor));
        // The extra listener gets the modes read again from ThemeManager, not the appMode passed
        // in.
        if (this.themeListener != null) {
            this.themeListener.onThemeModeChanged(nightMode, ThemeManager.getInstance().getAppMode(), ThemeManager.getInstance().getColorMode());
        }
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int appMode, String colorMode) {
        applyTheme(nightMode, appMode);
    }

    public Bitmap captureBitmap() {
        try {
            // Turns on the frame's drawing cache and copies it minus a one-pixel border: a 990 x
            // 600 cache gives a 988 x 598 bitmap taken from (1, 1).
            this.contentView.setDrawingCacheEnabled(true);
            Bitmap bitmap = this.contentView.getDrawingCache();
            if (bitmap != null) {
                this.cachedBitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
                return this.cachedBitmap;
            }
        } catch (Error e) {
            e.printStackTrace();
        }
        // Null is also returned when the drawing cache is not available.
        return null;
    }

    public static void insertNightMask(Context context, View view) {
        // Only a FrameLayout that has no mask yet gets one, so repeated calls add nothing.
        if (view != null && (view instanceof FrameLayout) && view.findViewById(R.id.night_mask) == null) {
            View mask = new View(context);
            mask.setId(R.id.night_mask);
            // Measured with no size limits to get the content's natural height for the mask.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int currentHeight = view.getMeasuredHeight();
            CrashLogger.debug("insertNightMask", "height=" + currentHeight);
            mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentHeight));
            mask.setBackgroundResource(R.drawable.base_mask_bg);
            ((FrameLayout) view).addView(mask);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightSyncListener(view, currentHeight, mask));
        }
    }

    public static void removeNightMask(Context context, View view) {
        // Removes the view with the night_mask id if it is present; the other children are left in
        // place.
        if (view instanceof FrameLayout) {
            View mask = view.findViewById(R.id.night_mask);
            if (mask != null) {
                ((FrameLayout) view).removeView(mask);
            }
        }
    }

    // Other names the callers give the calls above.

    /** Puts the buttons in their final order once they are set. */
    public void setupButtons() {
        reorderButtons();
    }

    public void showButtons() {
        reorderButtons();
    }

    public void build() {
        reorderButtons();
    }

    public void applyButtonStyle() {
        reorderButtons();
    }

    public void setMessageText(int resid) {
        setMessageRes(resid);
    }

    public void showWithTag(String tag) {
        showOnce(tag);
    }

    public void setView(View view) {
        setCustomView(view);
    }

    public void setButtonsEnabled(boolean enabled) {
        // Only the positive button changes; the negative and neutral buttons keep their state.
        setPositiveButtonEnabled(enabled);
    }

    public void setDialogContentView(View view) {
        setCustomView(view);
    }

    /** A single button at the bottom, e.g. "close". */
    public void setBottomButton(int resId, DialogInterface.OnClickListener listener) {
        setNeutralButton(resId, listener);
    }
}
