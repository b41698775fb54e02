/*
 * Result codes that ShareUtil.notifyJsResult passes to the page's JavaScript share callback.
 */
package unnamed;

public class ShareResultCode {
    public static int codeSuccess;
    public static int codeCancel;
    public static int codeFailure;

    static {
        codeSuccess = 0;
        codeCancel = 1;
        codeFailure = 2;
    }
}
