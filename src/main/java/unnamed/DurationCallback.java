package unnamed;

/**
 * Told the length of the media a QMediaPlayer has opened, in milliseconds.
 */
public interface DurationCallback {
    void onResult(int duration);
}
