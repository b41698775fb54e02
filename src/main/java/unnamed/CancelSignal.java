package unnamed;

/**
 * Callback of a url check or load (UrlVerifier): told when it starts and how it ended, and asked
 * whether the caller has given up on it.
 */
public interface CancelSignal {
    void onStart(String url);

    void onResult(String url, LoadResult result);

    void onError(String url, LoadResult result);

    default boolean isCancelled() {
        return false;
    }

    default boolean isFailOnError() {
        return false;
    }
}
