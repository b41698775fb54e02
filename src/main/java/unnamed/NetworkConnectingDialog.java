package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Shown while a network is being connected: the network's name over a spinner. */
class NetworkConnectingDialog extends Dialog {
    String title;
    private final TextView titleView;

    private NetworkConnectingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        root.addView(titleView);
        root.addView(new ProgressBar(context));
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    static NetworkConnectingDialog create(Context context) {
        return new NetworkConnectingDialog(context);
    }

    void showDialog() {
        titleView.setText(title);
        show();
    }

    boolean isShowingDialog() {
        return isShowing();
    }

    void dismissDialog() {
        dismiss();
    }
}
