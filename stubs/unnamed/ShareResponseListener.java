/*
 * Stand-in for the Weibo SDK's IWeiboHandler.Response (outside code): told how a share through
 * the Weibo app ended.
 */
package unnamed;

public interface ShareResponseListener {
    void onShareResult(ShareResponse response);
}
