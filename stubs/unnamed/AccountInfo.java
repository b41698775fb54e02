/*
 * Stand-in for the 360 account SDK's user token info (outside code).
 * One signed-in user as the login forms hand it on: account name, qid, Q and T cookies and
 * nickname, plus user name (e), login e-mail (f) and secure mobile number (k).
 */
package unnamed;

public class AccountInfo {
    public String account;
    public String qid;
    public String q;
    public String token;
    public String nickname;
    public String e;
    public String f;
    public String k;
}
