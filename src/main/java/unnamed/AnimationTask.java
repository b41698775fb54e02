/*
 * Each timer tick posts message 16 to the animator's handler.
 */
package unnamed;

import java.util.TimerTask;

class AnimationTask extends TimerTask
{
    ProgressAnimator animator;

    public void run()
    {
        animator.handler.obtainMessage(16).sendToTarget();
    }
}
