/*
 * Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (outside code).
 */
package unnamed;

public class WeiboShareRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
