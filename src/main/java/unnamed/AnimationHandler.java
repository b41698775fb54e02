/*
 * Advances a CircleProgress animation by one step for each message with what 16. While the
 * animator is running, each message raises progressValue by one and pushes it to the view as main
 * progress. The animator is stopped once the view's target progress is reached.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.download.ui.CircleProgress;

class AnimationHandler extends Handler
{
    final ProgressAnimator animator;
    final CircleProgress progressView;

    AnimationHandler(ProgressAnimator progressanimator, CircleProgress circleprogress)
    {
        animator = progressanimator;
        progressView = circleprogress;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 16: 
            // Ticks that arrive after stop() has cleared running are ignored.
            if (animator.running)
            {
                animator.progressValue = animator.progressValue + 1.0F;
                animator.progress.setMainProgress((int)animator.progressValue);
                if (animator.progressValue >= CircleProgress.getTargetProgress(animator.progress))
                {
                    animator.stop();
                }
            }
            break;
        }
    }
}
