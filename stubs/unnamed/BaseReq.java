/*
 * Stand-in for the WeChat open SDK's BaseReq (outside code).
 * A request WeChat sends to this app.
 */
package unnamed;

public class BaseReq {
    public String transaction;
}
