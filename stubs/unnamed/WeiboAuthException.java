package unnamed;

/**
 * Stand-in for the Weibo SDK's WeiboException (outside code): a sign-in that failed.
 */
public class WeiboAuthException extends Exception {
    public WeiboAuthException(String message) {
        super(message);
    }
}
