/*
 * Stand-in for the WeChat open SDK's SendAuth.Resp (outside code).
 * WeChat's answer to a sign-in request: the code to trade for a token, and the request's state.
 */
package unnamed;

public class AuthResp extends BaseResp {
    public String code;
    public String state;
}
