/*
 * Stand-in for the WeChat open SDK's SendAuth.Req (outside code).
 * A request to WeChat to sign the user in: the asked scope and a state echoed in the answer.
 */
package unnamed;

public class WxAuthRequest {
    public String scope;
    public String state;
}
