package unnamed;

/**
 * Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (outside code).
 */
public class WeiboShareRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
