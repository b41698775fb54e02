/*
 * Like DeleteConfirmListener, but type 0 deletes the given list of bookmark items through
 * DialogUtil.deleteBookmarks instead of by selection. Type 2 deletes search records, and any other
 * type deletes history, both by selection.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.dialog.DialogUtil;

import java.util.List;

public final class DeleteItemsConfirmListener implements DialogInterface.OnClickListener
{
	final int type;
	final Context context;
	final List items;
	final String selection;
	final BooleanCallback callback;
	
	public DeleteItemsConfirmListener(int type, Context context, List items, String selection, BooleanCallback callback)
	{
		this.type = type;
		this.context = context;
		this.items = items;
		this.selection = selection;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			if (this.type == 0)
            {
                DialogUtil.deleteBookmarks(context, items);
                // Login state is read after the deletion; zero means logged out and sends no
                // "fav_data_changed_receiver" broadcast.
                if(SyncConfig.getInstance().getLoginState() != 0)
                {
                    Intent dataChangeIntent = new Intent("fav_data_changed_receiver");
                    context.sendBroadcast(dataChangeIntent);
                }
            }
            else if(this.type == 2){
                context.getContentResolver().delete(SearchesContract.searchesUri, selection, null);
            }
            else
                context.getContentResolver().delete(HistoryContract.historyUri, selection, null);
			
			if(callback != null)
			{
				callback.onResult(true);
			}
			
			break;
		}
		
		// Dismisses for every button; only the positive one deletes and calls back with true.
		dialog.dismiss();
	}

}
