/*
 * Exception for failed authorization or API results, carrying a numeric error code that stays -1
 * unless the two-argument constructor is used.
 */
package unnamed;

public class WeiboException extends Exception {

    private static final long serialVersionUID = 475022994858770424L;
    private int errorCode = -1;

    public WeiboException() {
        super();
    }

    public WeiboException(Exception exception) {
        super(exception);
    }

    public WeiboException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public WeiboException(String detailMessage) {
        super(detailMessage);
    }
}
