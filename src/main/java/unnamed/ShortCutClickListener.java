/*
 * Handles a tap on a row's action area. It asks BrowserHelper to create a home-screen shortcut
 * from that row's URL, title and icon, passing this listener's own ShortCutResultHandler so the
 * reply restyles this row, and then records a click event.
 */
package unnamed;

import android.os.Handler;
import android.view.View;


class ShortCutClickListener
  implements View.OnClickListener
{
  int position;
  ShortCutViewHolder holder;
  final ShortCutAdapter adapter;

  public ShortCutClickListener(ShortCutAdapter shortCutAdapter, ShortCutViewHolder shortCutViewHolder, int itemPosition)
  {
    this.adapter = shortCutAdapter;
    handler = new ShortCutResultHandler(this);
    position = itemPosition;
    holder = shortCutViewHolder;
  }
  
  private Handler handler;
  
  @Override
  public void onClick(View view)
  {
    BrowserHelper.createShortcut(adapter.context, handler, adapter.shortCuts.get(position).getUrl(), adapter.shortCuts.get(position).getTitle(), adapter.shortCuts.get(position).getIcon(), false);
    UmengEventManager.getInstance().onEvent(adapter.context, "Pmjh_tj_onclick");
  }
}
