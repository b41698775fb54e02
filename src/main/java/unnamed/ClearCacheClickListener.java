/*
 * Dialog button handler that clears the cache through DialogUtil with the Context given at
 * construction, then dismisses the clicked dialog, whatever button index was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

public final class ClearCacheClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public ClearCacheClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.clearCache(context);
        dialog.dismiss();
    }
}
