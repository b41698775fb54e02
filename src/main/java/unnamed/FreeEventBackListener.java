/*
 * Click listener for a FreeEventActivity button that acts like the system back key by calling the
 * activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeEventActivity;

/**
 * 返回按钮
 */
public class FreeEventBackListener implements View.OnClickListener {

    final FreeEventActivity activity;

    public FreeEventBackListener(final FreeEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
