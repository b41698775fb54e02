/*
 * Base data holder: code, message, resource payload, login result.
 */
package unnamed;

public class BaseResponse {
    public int code;
    public String message;
    public ResourceResponse data;
    public LoginResult loginResult;
}
