/*
 * Confirm-button handler for the app store download prompt: it starts a download of the app store
 * URL from resources under its resource name, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import com.qihoo.browser.R;

final class AppStoreDialogListener implements DialogInterface.OnClickListener {

    final Context context;
    
    AppStoreDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = context.getString(R.string.appstore_url);
        BrowserUtils.downloadWebFile(context, url,
        		context.getString(R.string.appstore_name));
        dialog.dismiss();
    }
}
