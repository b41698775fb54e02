package unnamed;

/**
 * What a cloud drive login gives back (YunpanLogin): code and message from the reply, the drive
 * token in url, and for a failed config load (-2098) the config reply in info.
 */
public class LoginResult extends BaseResponse {
    public String url;
    public ResourceGroup info;
}
