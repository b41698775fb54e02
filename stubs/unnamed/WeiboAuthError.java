/*
 * Stand-in for the Weibo SDK's WeiboDialogError (outside code): the error a sign-in page
 * reported, with its code.
 */
package unnamed;

public class WeiboAuthError extends Exception {
    private final int errorCode;

    public WeiboAuthError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
