package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts the application picked in the app chooser grid, then closes the chooser.
 */
public final class AppGridItemClickListener implements AdapterView.OnItemClickListener {

    final BaseDialog dialog;
    final Context context;

    public AppGridItemClickListener(BaseDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = ((ResolverListAdapter) parent.getAdapter()).makeTargetIntent(position);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
