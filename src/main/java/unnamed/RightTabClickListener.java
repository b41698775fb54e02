/*
 * Tap handler for the hot-word tab: if the scroller exists and is not already on screen 1, it
 * animates a snap to screen 1.
 */
package unnamed;

import android.view.View;

class RightTabClickListener
  implements View.OnClickListener
{
  final SearchWrapper wrapper;

  RightTabClickListener(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void onClick(View v) {
    if ((this.wrapper.scroller != null) && 
      (this.wrapper.scroller.getCurScreen() != 1))
      this.wrapper.scroller.snapToScreen(1, true);
  }
}
