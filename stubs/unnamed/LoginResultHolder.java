/*
 * Stand-in for the 360 account SDK's pending dialog (outside code).
 * The "please wait" dialog a login screen shows while a login or registration is under way.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class LoginResultHolder extends Dialog {
    public LoginResultHolder(Context context) {
        super(context);
    }
}
