/*
 * Stand-in for the Weibo SDK's RequestListener (outside code): the answer to a Weibo API call.
 */
package unnamed;

public interface WeiboRequestListener {
    void onComplete(String body);

    void onException(WeiboException e);
}
