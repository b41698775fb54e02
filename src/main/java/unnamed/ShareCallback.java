package unnamed;

/**
 * Told how a server request ended. Implementations name the calls onSuccess/onResult and
 * onFailure/onError; each first name hands on to the second.
 */
public interface ShareCallback {

    default void onSuccess(ShareResult result) {
        onResult(result);
    }

    default void onResult(ShareResult result) {
    }

    default void onFailure(int status, String message) {
        onError(status, message);
    }

    default void onError(int status, String message) {
    }
}
