/*
 * Stand-in for the 360 account SDK's ClientAuthKey (outside code).
 * The app's credentials towards the account service: its "from" name and its signing and
 * encryption keys.
 */
package unnamed;

public class ClientAuth {
    public final String from;
    public final String signKey;
    public final String cryptKey;

    public ClientAuth(String from, String signKey, String cryptKey) {
        this.from = from;
        this.signKey = signKey;
        this.cryptKey = cryptKey;
    }
}
