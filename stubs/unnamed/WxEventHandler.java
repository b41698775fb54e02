/*
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler (outside code).
 * Handles what WeChat sends back to the app: its own requests and the answers to the app's.
 */
package unnamed;

public interface WxEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
