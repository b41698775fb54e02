/*
 * Stand-in for the WeChat open SDK's BaseResp (outside code).
 * WeChat's answer to a request of this app: its type (1 sign-in, 2 send message), an error code
 * (0 done, -2 cancelled by the user, other negatives failed) and message.
 */
package unnamed;

public class BaseResp {
    public int errCode;
    public String errStr;
    int type;

    public int getType() {
        return type;
    }
}
