/*
 * Stand-in for the Weibo SDK's BaseResponse (outside code): a share's outcome, errCode 0 done,
 * 1 cancelled, 2 failed.
 */
package unnamed;

public class ShareResponse {
    public int errCode;
    public String errMsg;
}
