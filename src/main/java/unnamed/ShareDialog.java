package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The free Wi-Fi message box: an icon, a title in its own colour, a message and a subtitle, each
 * taken from the public fields when it is shown.
 */
class ShareDialog extends Dialog {
    /** Packages the share menu offers as its own items, so the system app chooser leaves them out. */
    static final String[] SHARE_PACKAGES = {WxApi.WX_PACKAGE, WeiboAppShareApi.WEIBO_PACKAGE, "com.tencent.mobileqq"};

    String title;
    int iconRes;
    String message;
    String subtitle;
    int titleColor;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView subtitleView;

    private ShareDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        subtitleView = new TextView(context);
        root.addView(titleView);
        root.addView(iconView);
        root.addView(messageView);
        root.addView(subtitleView);
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    static ShareDialog create(Context context) {
        return context == null ? null : new ShareDialog(context);
    }

    void showDialog() {
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        messageView.setText(message);
        subtitleView.setText(subtitle);
        show();
    }

    /** The version notice shows the same box. */
    void showVersionNotice() {
        showDialog();
    }

    boolean isShowingDialog() {
        return isShowing();
    }

    void dismissDialog() {
        dismiss();
    }
}
