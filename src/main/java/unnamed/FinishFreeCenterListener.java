package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class FinishFreeCenterListener implements DialogInterface.OnDismissListener {
    final FreeCenterActivity activity;

    public FinishFreeCenterListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finishes the activity on every dismissal, whether by button, back key or code.
        activity.finish();
    }
}
