package unnamed;

/**
 * Result of asking for the URL check key (RequestSender.create): code 0 when the answer came and
 * parsed, and the answer itself.
 */
public class SecurityConfigRequest {
    public int code = -1;
    public SecureResponse response;
}
