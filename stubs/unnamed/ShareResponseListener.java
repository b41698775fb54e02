package unnamed;

/**
 * Stand-in for the Weibo SDK's IWeiboHandler.Response (outside code): told how a share through
 * the Weibo app ended.
 */
public interface ShareResponseListener {
    void onShareResult(ShareResponse response);
}
