package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;

/**
 * Closes the screen without setting a result.
 */
public class ConsumeDetailBackListener implements View.OnClickListener {
    final FreeConsumeDetailActivity activity;

    public ConsumeDetailBackListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
