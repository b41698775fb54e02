/*
 * Item click handler for a chooser list. It dismisses the dialog, asks the list's
 * ResolverListAdapter for the intent at the clicked position, and starts that intent from the
 * stored context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final BaseDialog dialog;

    final Context context;

    public MenuItemClickListener(BaseDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.dismiss();
        // The cast requires the list to have been given a ResolverListAdapter; any other adapter
        // throws ClassCastException.
        ResolverListAdapter adapter = (ResolverListAdapter)adapterView.getAdapter();
        Intent intent = adapter.makeTargetIntent(position);
        context.startActivity(intent);
    }
}
