/*
 * Stand-in for the WeChat open SDK's SendMessageToWX.Req (outside code).
 * A request to send a message to WeChat: its transaction id, the message and the scene
 * (0 a chat, 1 Moments).
 */
package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WxRequest {
    public String transaction;
    public WXMediaMessage message;
    public int scene;
}
