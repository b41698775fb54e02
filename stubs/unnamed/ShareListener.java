/*
 * Stand-in for the QQ open SDK's IUiListener (outside code).
 * Told how a share to QQ or QQ zone ended.
 */
package unnamed;

public interface ShareListener {
    void onComplete(Object response);

    void onError(String message);

    void onCancel();
}
