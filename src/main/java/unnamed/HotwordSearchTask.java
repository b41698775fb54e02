/*
 * Runnable that sends the wrapper's action listener a search URL for the stored word, built with
 * search type 2 and the wrapper's current search source.
 */
package unnamed;

class HotwordSearchTask
  implements Runnable
{
  final HotwordClickListener clickListener;
  final String word;

  HotwordSearchTask(HotwordClickListener hotwordClickListener, String word)
  {
    this.clickListener = hotwordClickListener;
    this.word = word;
  }

  @Override
  public void run() {
    this.clickListener.wrapper.actionListener.onAction(65601544, StringUtils.buildSearchUrl(this.clickListener.wrapper.context, this.word, this.clickListener.wrapper.searchSource, 2));
  }
}
