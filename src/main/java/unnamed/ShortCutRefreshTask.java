/*
 * Persists the adapter's shortcut list off the UI thread. It serializes the list to JSON, rewrites
 * the added-state text back to the addable-state text, and saves the result through
 * NavigationHelper.
 */
package unnamed;

import com.qihoo.browser.R;
import com.qihoo.browser.model.AddShortCutsModel;

class ShortCutRefreshTask
  implements Runnable
{
  ShortCutRefreshTask(ShortCutAdapter shortCutAdapter)
  {
    this.adapter = shortCutAdapter;
  }
  
  @Override
  public void run()
  {
    try
    {
      String json = JsonManager.getInstance().toJson(this.adapter.shortCuts);
      String addedText = this.adapter.context.getResources().getString(R.string.short_cut_state_text_2);
      // String.replace rewrites every occurrence of the R.string.short_cut_state_text_2 text anywhere in the JSON,
      // including inside titles or URLs.
      json = json.replace(addedText, this.adapter.context.getResources().getString(R.string.short_cut_state_text));
      AddShortCutsModel model = new AddShortCutsModel(json);
      NavigationHelper.saveShortCuts(this.adapter.context,model );
      return;
    }
    catch (Exception e)
    {
      // Any failure is logged and the save is dropped; the adapter is not told.
      CrashLogger.error("AddShortCutAdapter", e.getMessage());
    }
  }
  
  final ShortCutAdapter adapter;
}
