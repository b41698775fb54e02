/*
 * Checked exception for JSON parse failures; the message is also kept in a package-private field.
 */
package unnamed;

public class WeiboParseException extends Exception {
    private static final long serialVersionUID = 1L;

    String message = null;

    public WeiboParseException(String message) {
        super(message);
        this.message = message;
    }
    

}
