/*
 * Starts the count animation by sending the first step message to the view's handler.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.view.RunningTextView;

public class RunningTextTask implements Runnable {
    final RunningTextView textView;

    public RunningTextTask(RunningTextView view) {
        this.textView = view;
    }

    @Override
    public void run() {
        try {
            Message message = RunningTextView.getHandler(this.textView).obtainMessage();
            // The step is the target divided by the frame count, with a minimum of 0.01. A target
            // of 5 over 1000 frames gives 0.005, which is raised to 0.01, so the count takes 500
            // frames.
            double step = this.textView.targetValue / RunningTextView.getFrameCount(this.textView);
            message.obj = step < 0.01 ? Double.valueOf(0.01) : Double.valueOf(step);
            RunningTextView.getHandler(this.textView).sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
