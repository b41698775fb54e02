/*
 * Runnable that recolors the tabs for the given screen, 1 for hot words and 0 for history; other
 * values do nothing.
 */
package unnamed;

class TabSwitchTask
  implements Runnable
{
  final SearchWrapper wrapper;
  final int screen;

  TabSwitchTask(SearchWrapper wrapper, int i)
  {
    this.wrapper = wrapper;
    this.screen = i;
  }

  @Override
  public void run() {
    if (this.screen == 1)
      this.wrapper.showHotTab();
    else if (this.screen == 0)
      this.wrapper.showHistoryTab();
  }
}
