/*
 * Click listener that SearchWrapper attaches to its root view; its onClick does nothing.
 */
package unnamed;

import android.view.View;

class ContainerClickListener
  implements View.OnClickListener
{
  final SearchWrapper wrapper;

  ContainerClickListener(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void onClick(View v)    {
  }
}
