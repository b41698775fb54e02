package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.browser.R;

/**
 * The Wi-Fi list's "more" menu: two buttons under the header's right icon, refresh and open the
 * free Wi-Fi app. A tap closes the menu and goes to the listener.
 */
public class WifiMenuPopup extends PopupWindow implements View.OnClickListener {

    private final TextView firstButton;
    private final TextView secondButton;
    private final View separator;
    private MenuPopupListener listener;

    public WifiMenuPopup(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        firstButton = addButton(context, content, R.string.wifi_menu_refresh);
        separator = new View(context);
        content.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        secondButton = addButton(context, content, R.string.wifi_free);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView addButton(Context context, LinearLayout content, int text) {
        TextView button = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setText(text);
        button.setOnClickListener(this);
        content.addView(button);
        return button;
    }

    public void setListener(MenuPopupListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    public TextView getFirstButton() {
        return firstButton;
    }

    public TextView getSecondButton() {
        return secondButton;
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (view == firstButton) {
            listener.onRefresh();
        } else if (view == secondButton) {
            listener.onOpenFreeWifi();
        }
    }
}
