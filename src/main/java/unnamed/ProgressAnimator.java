/*
 * Holds the state for animating a CircleProgress. A timer runs an AnimationTask, which posts ticks
 * to an AnimationHandler, and that handler raises progressValue. stop() saves mainProgress on the
 * view, resets both progress bars to zero and cancels the task.
 */
package unnamed;

import android.os.Handler;

import com.qihoo.browser.download.ui.CircleProgress;

import java.util.Timer;

public class ProgressAnimator
{

    public boolean running;
    final CircleProgress progress;
    public AnimationTask timerTask;
    public float progressValue;
    public Timer timer;
    public Handler handler;
    public int mainProgress;
    public int maxProgress;

    public ProgressAnimator(CircleProgress circleprogress)
    {
        progress = circleprogress;
        handler = new AnimationHandler(this, circleprogress);
        running = false;
        timer = new Timer();
        mainProgress = 0;
        maxProgress = 50;
        progressValue = 0.0F;
    }

    /**
     * Synchronized and guarded by running, so every call after the first does nothing.
     */
    public synchronized void stop()
    {
        if (running)
        {
            running = false;
            CircleProgress.setSavedProgress(progress, mainProgress);
            progress.setMainProgress(0);
            progress.setSubProgress(0);
            if (timerTask != null)
            {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }
}
