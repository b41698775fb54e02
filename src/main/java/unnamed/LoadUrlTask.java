/*
 * Runnable that saves the given text to the data manager's history with type 1, unless it equals
 * about:blank.
 */
package unnamed;

class LoadUrlTask
  implements Runnable
{
  final SearchWrapper wrapper;
  final String url;

  LoadUrlTask(SearchWrapper wrapper, String url)
  {
    this.wrapper = wrapper;
    this.url = url;
  }

  @Override
  public void run()
  {
    if (!this.url.equals("about:blank"))
      AppGlobals.getDataManager().saveHistory(null, this.url, 1);
  }
}
