/*
 * Dialog that shows every string from the activity's event-model getWhynotfree list, one per line,
 * in its title text. The close button dismisses it, and theme changes swap its background, icons
 * and text color and recolor both dividers.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.activity.FreeCenterActivity;

import java.util.ArrayList;
import java.util.Iterator;
import com.qihoo.browser.R;

public class WhyNotFreeDialog extends BaseDialog implements View.OnClickListener, ThemeModeListener {

    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleText;

    final FreeCenterActivity activity;

    public WhyNotFreeDialog(FreeCenterActivity activity,Context context) {
        super(context);
        this.activity = activity;

        setContentLayout(R.layout.tw__pref_why_not_free);
        initViews();
    }

    private void initViews() {
        // The views are looked up only after the constructor has set the content layout.
        reset();
        titleText = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.dialog_root_layout);
        leftIcon = (ImageView) findViewById(R.id.dialog_left_image);
        rightIcon = (ImageView) findViewById(R.id.dialog_right_image);

        // Each entry ends with a newline, so ["a", "b"] becomes "a\nb\n", with a trailing line
        // break, and an empty list leaves the text empty.
        String desc = "";
        ArrayList<String> arrayList = FreeCenterActivity.getEventModel(activity).getWhynotfree();
        Iterator iter = arrayList.iterator();
        while (iter.hasNext()) {
            String st = (String) iter.next();
            desc += st + "\n";
        }
        titleText.setText(desc);

        CrashLogger.debug("FreeCenterActivity", "why not free : " + FreeCenterActivity.getEventModel(activity).getWhynotfree());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeIndex, String themeName) {
        // BaseDialog applies its own theme first; the fields used here exist because initViews ran
        // in the constructor.
        super.onThemeModeChanged(nightMode, themeIndex, themeName);

        rootLayout.setBackgroundResource(nightMode ? R.drawable.li_day : R.drawable.li_night);
        leftIcon.setImageResource(nightMode ? R.drawable.ore : R.drawable.oload);
        closeButton.setImageResource(nightMode ? R.drawable.pic_day : R.drawable.pic_night);
        rightIcon.setImageResource(nightMode ? R.drawable.tan : R.drawable.oid);
        titleText.setTextColor(activity.getResources().getColor(nightMode ? R.color.dark_feedback_text_color : R.color.light_feedback_text_color));
        // Both dividers get the same color in either mode.
        findViewById(R.id.line_one).setBackgroundResource(R.color.divider_listview_ligth);
        findViewById(R.id.line_two).setBackgroundResource(R.color.divider_listview_ligth);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
