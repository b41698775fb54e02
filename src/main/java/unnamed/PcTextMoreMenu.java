package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.browser.R;

/**
 * The menu of a PC text message: share (136183816), copy (136183817) and delete (136183818); a
 * tap closes it and hands the action to the listener.
 */
public class PcTextMoreMenu extends PopupWindow implements View.OnClickListener {
    private PcMenuItemClickListener listener;

    public PcTextMoreMenu(Context context) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int[] labels = {R.string.share_action, R.string.copy, R.string.delete_str};
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setTag(136183816 + i);
            item.setOnClickListener(this);
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.setup_browser_bg_color)));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the menu at the right edge, top pixels down the window. */
    public void showAt(Activity activity, int top, int left) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, left, top);
    }

    public void setListener(PcMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag(), null);
        }
    }
}
