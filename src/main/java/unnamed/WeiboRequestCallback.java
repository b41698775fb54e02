package unnamed;

/**
 * Told how a post through WeiboShareHelper ended.
 */
public interface WeiboRequestCallback {
    void onError(Exception e);

    void onSuccess(WeiboResponse response);
}
