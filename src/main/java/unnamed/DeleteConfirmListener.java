/*
 * Confirm-button handler that deletes rows matching a selection string from bookmarks, searches or
 * history, then reports success through the optional BooleanCallback. Any button dismisses the
 * dialog, but only the positive one deletes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final int type;
	final Context context;
	final String selection;
	final BooleanCallback callback;
	
	public DeleteConfirmListener(int type, Context context, String selection, BooleanCallback callback)
	{
		this.type = type;
		this.context = context;
		this.selection = selection;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			// Type 0 is favourites: logged in means a nonzero state, routes through AccountBookmarkManager
			// and broadcasts the change; logged out deletes locally. Type 2 is search records; any
			// other type is history.
			if (this.type == 0)
            {
                if(SyncConfig.getInstance().getLoginState() != 0)
                {
                    AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).deleteWhere(context, selection);
                    Intent dataChangeIntent = new Intent("fav_data_changed_receiver");
                    context.sendBroadcast(dataChangeIntent);
                }
                else                
                    context.getContentResolver().delete(BookmarkContract.bookmarksUri, selection, null);
            }
			else if(this.type == 2){
			    // As in every branch, the selection-arguments array is null, so selection must be
			    // complete SQL with no ? placeholders.
			    context.getContentResolver().delete(SearchesContract.searchesUri, selection, null);
			}
            else
                context.getContentResolver().delete(HistoryContract.historyUri, selection, null);
			
			// The callback gets true once the delete call returns, whatever row count it returned;
			// a null callback is allowed.
			if(callback != null)
			{
				callback.onResult(true);
			}
			
			break;
		}
		
		// Runs for every button, including negative and neutral, because the switch has no other
		// case.
		dialog.dismiss();
	}

}
