package unnamed;

/** Local error numbers of an account login (SyncParams.login), beside the server's errno. */
public class LoginError {
    public static final int UNKNOWN_ERROR = -1;
    public static final int SERVER_ERROR = -2;
    public static final int TIMEOUT_ERROR = -3;
}
