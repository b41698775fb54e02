/*
 * Drives the counting animation of a RunningTextView. Each message shows the current value, adds
 * the step carried in message.obj, and queues the next message with no delay until the target is
 * reached.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.view.RunningTextView;

public class RunningTextHandler extends Handler {
    final RunningTextView textView;

    public RunningTextHandler(RunningTextView view) {
        super();
        this.textView = view;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            // The value is shown before the step is added, so the first frame displays the
            // starting value.
            this.textView.setText(RunningTextView.getFormat(this.textView).format(RunningTextView.getCurrentValue(this.textView)).toString());
            RunningTextView.addCurrentValue(this.textView, Double.parseDouble(message.obj.toString()));

            // keep stepping until the target value is reached
            if (RunningTextView.getCurrentValue(this.textView) < this.textView.targetValue) {
                Message nextMessage = RunningTextView.getHandler(this.textView).obtainMessage();
                nextMessage.obj = message.obj;
                RunningTextView.getHandler(this.textView).sendMessage(nextMessage);

            } else {
                // The last frame shows the exact target and hides any overshoot. Starting from 0
                // with step 3 and target 10, the frames read 0, 3, 6, 9 and then 10 instead of 12.
                this.textView.setText(RunningTextView.getFormat(this.textView).format(this.textView.targetValue).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
