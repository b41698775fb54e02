/*
 * Stand-in for the Weibo SDK's WeiboException (outside code): a sign-in that failed.
 */
package unnamed;

public class WeiboAuthException extends Exception {
    public WeiboAuthException(String message) {
        super(message);
    }
}
