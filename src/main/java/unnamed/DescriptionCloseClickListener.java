/*
 * Handles a tap on a view in the description screen by finishing that screen, with no result code
 * set and no other cleanup.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeDescriptionActivity;

public class DescriptionCloseClickListener implements View.OnClickListener {
    final FreeDescriptionActivity activity;

    public DescriptionCloseClickListener(FreeDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
