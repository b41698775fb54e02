/*
 * Wraps a hint row: it sets the title text color from the current night-mode flag, replaces the
 * text when a message is given, and installs a no-op click listener so taps stop at the row.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.qihoo.browser.R;

public class HintView {
    public View itemView;
    public TextView textView;

    public HintView(View view, String msg) {
        itemView = view;
        if (itemView != null) {
            textView = (TextView) itemView.findViewById(R.id.item_title);
            textView.setTextColor(
                    AppGlobals.appContext.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.tw__failed_text_night : R.color.tw__failed_text_day));
            if (!TextUtils.isEmpty(msg)) {
                textView.setText(msg);
            }
            itemView.setOnClickListener(new EmptyClickListener(this));
        }
    }

    /**
     * Takes a View visibility constant and needs the row to have been built with a non-null view.
     */
    public void setVisible(int i) {
        itemView.setVisibility(i);
    }
}
