package unnamed;

import android.os.SystemClock;

/**
 * Turns the growing finished size of a download into a speed in bytes per second, measured over
 * at least one second, and tells its listener when the figure changes.
 */
public class SpeedCalculator {
    private DownloadSpeedListener listener;
    private long lastTime = -1;
    private long lastSize;
    private int speed;

    public void setListener(DownloadSpeedListener listener) {
        this.listener = listener;
    }

    public int calculateSpeed(long finishedSize) {
        long now = SystemClock.elapsedRealtime();
        if (lastTime < 0 || finishedSize < lastSize) {
            lastTime = now;
            lastSize = finishedSize;
            return speed;
        }
        long elapsed = now - lastTime;
        if (elapsed >= 1000) {
            int newSpeed = (int) ((finishedSize - lastSize) * 1000 / elapsed);
            lastTime = now;
            lastSize = finishedSize;
            if (newSpeed != speed) {
                speed = newSpeed;
                if (listener != null) {
                    listener.onSpeedChanged(speed);
                }
            }
        }
        return speed;
    }
}
