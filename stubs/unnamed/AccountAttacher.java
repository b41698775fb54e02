/*
 * Stand-in for the 360 account SDK's attach call (outside code).
 * Signs the app in with an account already on the device (chosen in the account list): the
 * account becomes the device's current one. False when there is no account to attach.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

public class AccountAttacher {
    public static boolean attach(Context context, String from, String signKey, String cryptKey, QihooAccount account) {
        return AccountAdder.store(context, account);
    }
}
