package unnamed;

/**
 * Told the result of a background task once it has finished (on the main thread).
 */
public interface TaskListener {
    void onComplete(Object result);
}
