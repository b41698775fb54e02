package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

/** Lists the notification modes (R.array.notification_levels); a tap reports its index and closes. */
public class LevelDialog extends BaseDialog {
    private ModeSelectListener listener;

    public LevelDialog(Context context) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        String[] levels = context.getResources().getStringArray(R.array.notification_levels);
        for (int i = 0; i < levels.length; i++) {
            TextView item = new TextView(context);
            item.setText(levels[i]);
            item.setPadding(30, 30, 30, 30);
            final int mode = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModeSelected(mode);
                    }
                    dismiss();
                }
            });
            list.addView(item);
        }
        setCustomView(list);
    }

    public void setOnLevelSelectedListener(ModeSelectListener listener) {
        this.listener = listener;
    }
}
