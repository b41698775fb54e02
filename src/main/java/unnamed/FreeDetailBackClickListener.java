package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeDetailItemActivity;

/**
 * The detail screen's back button: closes the screen.
 */
public class FreeDetailBackClickListener implements View.OnClickListener {
    final FreeDetailItemActivity activity;

    public FreeDetailBackClickListener(FreeDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
