/*
 * Tap handler for the history tab: if the scroller exists and is not already on screen 0, it
 * animates a snap to screen 0.
 */
package unnamed;

import android.view.View;

class LeftTabClickListener
  implements View.OnClickListener
{
  final SearchWrapper wrapper;

  LeftTabClickListener(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void onClick(View v)    {
    if ((this.wrapper.scroller != null) && 
      (this.wrapper.scroller.getCurScreen() != 0))
      this.wrapper.scroller.snapToScreen(0, true);
  }
}
