package unnamed;

/** Told by SpeedCalculator when a download's speed (bytes per second) changes. */
public interface DownloadSpeedListener {
    void onSpeedChanged(int speed);
}
