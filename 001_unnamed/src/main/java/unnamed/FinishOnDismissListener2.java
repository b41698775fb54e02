package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class FinishOnDismissListener2 implements DialogInterface.OnDismissListener {
    final FreeCenterActivity activity;

    public FinishOnDismissListener2(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finishes the activity on every dismissal, whether by button, back key or code.
        activity.finish();
    }
}
