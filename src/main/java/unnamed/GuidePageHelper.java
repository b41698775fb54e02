package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.qihoo.browser.R;

/** The user guide's page: its view, its close button, its "don't show again" box. */
public class GuidePageHelper {
    private final Activity activity;
    private final View view;

    public GuidePageHelper(Activity activity) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(R.layout.user_guide_page, null);
    }

    public View getView() {
        return view;
    }

    public View getButton() {
        return view.findViewById(R.id.button);
    }

    public CheckBox getNoGuideCheckBox() {
        return (CheckBox) view.findViewById(R.id.no_guide_checkbox);
    }

    /** Fades the page in once it is in place. */
    public void start() {
        view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
    }
}
